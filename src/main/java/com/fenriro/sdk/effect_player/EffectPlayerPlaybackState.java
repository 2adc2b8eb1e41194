package com.fenriro.sdk.effect_player;

/**
 * Current playback state of EffectPlayer
 */
@SuppressWarnings("unused")
public enum EffectPlayerPlaybackState {
    /**
     * EffectPlayer isn't active
     */
    INACTIVE,
    /**
     * EffectPlayer is active and playing
     */
    ACTIVE,
    /**
     * EffectPlayer is active and paused
     */
    PAUSED
}
