package com.fenriro.sdk.types;

/** A depth map for a frame. */
public final class DepthMap {}
