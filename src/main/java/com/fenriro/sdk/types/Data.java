package com.fenriro.sdk.types;

/** Pixel data the engine hands back (processed images, read pixels, video frames). */
public final class Data {}
