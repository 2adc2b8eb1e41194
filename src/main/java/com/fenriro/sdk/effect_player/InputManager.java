package com.fenriro.sdk.effect_player;

/** The engine's input (touch) manager. */
public interface InputManager {}
