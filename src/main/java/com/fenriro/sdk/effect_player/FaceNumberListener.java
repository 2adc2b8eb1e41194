package com.fenriro.sdk.effect_player;

/**
 * Listener for changes in the number of recognized faces
 */
@SuppressWarnings("unused")
public interface FaceNumberListener {
    /**
     * @param num Current number of recognized faces
     */
    void onFaceNumberChanged(int num);
}
