package com.fenriro.sdk.types;

/** A byte mask with its transform into the frame. */
public final class TransformedMaskByte {}
