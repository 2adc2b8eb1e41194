package com.fenriro.sdk.types;

/** Face data recognized outside the engine. */
public final class ExternalFaceData {}
