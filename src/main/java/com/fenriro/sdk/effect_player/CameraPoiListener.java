package com.fenriro.sdk.effect_player;

/**
 * SDK supports the following model of work with poi (point of interest):
 * During the application, camera defines a rectangle on the screen in which it performs
 * auto exposure, auto white balance, and auto focus.
 * By default, these are automatic operations.
 * However, SDK can analyze the content and proactively notify the application which point
 * on the screen it is best to focus on 'take'.
 */
public interface CameraPoiListener {
    /**
     * poi will be normalized.
     * poi.x = 0.0, poi.y = 0.0 corresponds to the *bottom-left* corner of the screen
     * poi.x = 1.0, poi.y = 1.0 corresponds to the *top-right* corner of the screen
     */
    void onCameraPoiChanged(float x, float y);
}
