package com.fenriro.sdk.types;

/** Per-frame eyes mask. */
public final class EyesMask {}
