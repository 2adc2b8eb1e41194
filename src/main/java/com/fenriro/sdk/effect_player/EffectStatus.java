package com.fenriro.sdk.effect_player;

/**
 * Activation status of Effect
 */
@SuppressWarnings("unused")
public enum EffectStatus {
    /**
     * Effect isn't active
     */
    INACTIVE,
    /**
     * Effect is loading
     */
    LOADING,
    /**
     * Effect is active
     */
    ACTIVE
}
