package com.fenriro.sdk.types;

/** A parameter handed to a recognizer feature. */
public final class FeatureParameter {}
