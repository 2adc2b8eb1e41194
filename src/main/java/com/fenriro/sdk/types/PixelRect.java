package com.fenriro.sdk.types;

/** A rectangle in pixels (render transforms, regions of interest). */
public final class PixelRect {}
