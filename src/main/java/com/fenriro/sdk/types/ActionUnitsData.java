package com.fenriro.sdk.types;

/** Per-frame facial action units. */
public final class ActionUnitsData {}
