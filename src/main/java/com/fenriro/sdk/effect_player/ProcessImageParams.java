package com.fenriro.sdk.effect_player;

/** Parameters of offline image processing. */
public final class ProcessImageParams {}
