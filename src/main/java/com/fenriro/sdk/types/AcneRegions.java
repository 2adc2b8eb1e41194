package com.fenriro.sdk.types;

/** Per-frame acne regions. */
public final class AcneRegions {}
