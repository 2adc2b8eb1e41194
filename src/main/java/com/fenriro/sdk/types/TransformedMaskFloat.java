package com.fenriro.sdk.types;

/** A float mask with its transform into the frame. */
public final class TransformedMaskFloat {}
