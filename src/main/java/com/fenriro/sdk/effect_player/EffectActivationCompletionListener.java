package com.fenriro.sdk.effect_player;

/**
 * Implement this method to get event if effect has been activated in Player, even if activation was handled by JS within effect.
 * 
 * Triggers on following actions:
 * - effect manager activated loaded effect
 * - JS loadScene() call
 * - JS BNB GALLERY_CLOSE event
 * 
 * Note:
 * 1. In case of showing the effect selection panel triggers on panel close, including:
 * - hiding effect selection panel
 * - switching category on effect selection panel
 * 2. In case of JS Call with UNDO ACTION:
 * If auto rollback timer has  started, effect will already be already tracked as "activated".
 * If user will select Undo action before rollback timer finishes and effect will be rollbacked take a notice that 
 * onEffectActivationFinished and onEffectDeactivationFinished will be triggered in one scope. 
 * 3. Between onEffectActivated and onEffectActivationFinished invocations you can use EffectPlayer#pause to pause effects when user will dial phone call f.e.
 */
public interface EffectActivationCompletionListener {
    /**
     * This may fire in the same scope as deactivation when an undo rolls back, so handlers must
     * not assume separate callbacks.
     */
    void onEffectActivationFinished(String effectActivated);
}
