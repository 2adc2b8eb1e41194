package com.fenriro.sdk.effect_player;

/**
 * Only four right-angle values exist, so any other rotation cannot be expressed with this type.
 */
public enum CameraOrientation {
    /**
     * Camera rotated 0 degrees relative to the screen. Suitable for most mobile devices.
     */
    DEG_0,
    /**
     * Camera rotated 90 degrees relative to the screen. Usually used for tablets.
     */
    DEG_90,
    /**
     * Camera rotated 180 degrees relative to the screen. Should never be used.
     */
    DEG_180,
    /**
     * Camera rotated 270 degrees relative to the screen. Usually used for tablets.
     */
    DEG_270;
    
}
