package com.fenriro.sdk.effect_player;

/**
 * Receives only a message string and no error code, so listeners can branch on nothing but text.
 */
public interface AnalyticsListener {
    /**
     * This method will be called if there are some issues in analytics
     */
    void onAnalyticsEvent(String errorMessage);
}
