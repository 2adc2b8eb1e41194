package com.fenriro.sdk.effect_player;

/** Listener for low-light conditions in the camera frames. */
public interface LowLightListener {}
