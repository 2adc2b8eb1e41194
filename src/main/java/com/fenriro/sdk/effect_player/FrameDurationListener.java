package com.fenriro.sdk.effect_player;

/**
 * Listener for frame duration change event
 */
@SuppressWarnings("unused")
public interface FrameDurationListener {
    /**
     * @param duration current value
     * @param average  average value
     */
    void onRenderFrameDurationChanged(float duration, float average);

    /**
     * @param duration current value
     * @param average  average value
     */
    void onCameraFrameDurationChanged(float duration, float average);

    /**
     * @param duration current value
     * @param average  average value
     */
    void onRecognizerFrameDurationChanged(float duration, float average);
}
