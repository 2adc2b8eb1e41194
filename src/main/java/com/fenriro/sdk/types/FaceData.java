package com.fenriro.sdk.types;

/** One recognized face. */
public final class FaceData {}
