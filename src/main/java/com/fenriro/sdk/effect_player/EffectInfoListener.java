package com.fenriro.sdk.effect_player;

/**
 * Implement this method to get event if there is info about new effect was updated.
 */
public interface EffectInfoListener {
    /**
     * Gets the whole EffectInfo object at once, not a change set.
     */
    void onEffectInfoUpdated(EffectInfo effectInfo);
}
