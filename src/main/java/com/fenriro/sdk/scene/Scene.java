package com.fenriro.sdk.scene;

/** The engine's current scene. */
public interface Scene {}
