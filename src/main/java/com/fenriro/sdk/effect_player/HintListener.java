package com.fenriro.sdk.effect_player;

import androidx.annotation.NonNull;

/**
 * Listener for changes in the hint applicable to current effect
 */
@SuppressWarnings("unused")
public interface HintListener {
    /**
     * This callback is called each time the hint should be changed.
     *
     * @param hint text hint
     */
    void onHint(@NonNull String hint);
}
