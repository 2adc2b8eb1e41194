package com.fenriro.sdk.effect_player;

/**
 * Type of the active effect
 */
@SuppressWarnings("unused")
public enum EffectRenderType {
    /**
     * The two kinds of rendering an active effect can use.
     */
    GLFX,
    SCENE
}
