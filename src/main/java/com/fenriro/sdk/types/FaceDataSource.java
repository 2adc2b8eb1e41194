package com.fenriro.sdk.types;

/** Where external face data comes from. */
public enum FaceDataSource {}
