package com.fenriro.sdk.types;

/** Per-frame eyebrows mask. */
public final class BrowsMask {}
