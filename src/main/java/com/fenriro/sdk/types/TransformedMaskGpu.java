package com.fenriro.sdk.types;

/** A mask held in a GPU texture with its transform into the frame. */
public final class TransformedMaskGpu {}
