package com.fenriro.sdk.offscreen;

import java.nio.ByteBuffer;

/**
 * One processed frame: its size and format as it came in, its timestamp and orientation, and the
 * buffer holding it as YUV 4:2:0 (NV21: the Y plane of width x height bytes, then V and U
 * interleaved at half the width and height).
 */
public final class ImageProcessResult {
    /**
     * Width and height are the input's. An NV21 buffer of 640x480 holds 640 * 480 * 3 / 2 = 460800
     * bytes.
     */
    private final int mWidth;
    private final int mHeight;
    private final int mFormat;
    private final long mTimestamp;
    private final ImageOrientation mOrientation;
    /**
     * Stored as given, so the result shares the buffer with whoever created it.
     */
    private final ByteBuffer mBuffer;

    public ImageProcessResult(int width, int height, int format, long timestamp, ImageOrientation orientation, ByteBuffer buffer) {
        mWidth = width;
        mHeight = height;
        mFormat = format;
        mTimestamp = timestamp;
        mOrientation = orientation;
        mBuffer = buffer;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    /** The input's format (an ImageFormat or PixelFormat value). */
    public int getFormat() {
        return mFormat;
    }

    public long getTimestamp() {
        return mTimestamp;
    }

    public ImageOrientation getOrientation() {
        return mOrientation;
    }

    public ByteBuffer getBuffer() {
        return mBuffer;
    }
}
