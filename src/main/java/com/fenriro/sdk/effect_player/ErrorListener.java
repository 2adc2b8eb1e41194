package com.fenriro.sdk.effect_player;

/**
 * Listener for errors
 */
@SuppressWarnings("unused")
public interface ErrorListener {
    /**
     * @param type error type
     * @param reason error reason
     */
    void onError(String type, String reason);
}
