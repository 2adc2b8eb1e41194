package com.fenriro.sdk.effect_player;

/**
 * Implement this method to get event if effect has been activated in Player
 */
public interface EffectActivatedListener {
    /**
     * The effect arrives only as a String, so listeners see no Effect object here.
     */
    void onEffectActivated(String effectActivated);
}
