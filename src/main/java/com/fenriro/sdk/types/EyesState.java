package com.fenriro.sdk.types;

/** Per-frame eyes open or closed state. */
public final class EyesState {}
