package com.fenriro.sdk.effect_player;

/** Whether the engine runs its neural networks; passed to the engine by ordinal. */
public enum NnMode {
    /**
     * This is the only constant, so its ordinal is 0. Adding a constant before it would change the
     * value the engine receives.
     */
    ENABLE
}
