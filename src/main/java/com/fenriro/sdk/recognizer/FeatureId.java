package com.fenriro.sdk.recognizer;

/** Recognizer features an effect uses. */
public enum FeatureId {}
