package com.fenriro.sdk.types;

import java.nio.ByteBuffer;

/** Pixel data the engine hands back (processed images, read pixels, video frames): RGBA rows. */
public final class Data {
    /**
     * Stored as given, so the holder and this object share the buffer.
     */
    public final ByteBuffer data;

    public Data(ByteBuffer data) {
        this.data = data;
    }
}
