package com.fenriro.sdk.offscreen;

/**
 * How a frame is turned: the image's angle (0, 90, 180, 270), the device's angle from the
 * accelerometer, and whether it is mirrored. The effect is drawn upright; the converter turns it
 * back into the frame's own orientation with {@link #getConvertMatrix} and {@link #getConverterMode}.
 */
public final class ImageOrientation {
    /** Converter modes: the output as the matrix gives it, or mirrored left to right. */
    public static final int CONVERTER_MODE_NORMAL = 0;
    public static final int CONVERTER_MODE_MIRROR = 1;

    /**
     * cos and sin of 0, 90, 180 and 270 degrees, indexed by getRotationIndex.
     */
    private static final int[] COS = {1, 0, -1, 0};
    private static final int[] SIN = {0, 1, 0, -1};

    private final int mImageOrientationAngle;
    private final int mAccelerometerDeviceOrientation;
    private final boolean mRequireMirroring;

    public ImageOrientation(int imageOrientationAngle, int accelerometerDeviceOrientation, boolean requireMirroring) {
        mImageOrientationAngle = imageOrientationAngle;
        mAccelerometerDeviceOrientation = accelerometerDeviceOrientation;
        mRequireMirroring = requireMirroring;
    }

    /** The orientation of a buffer frame whose camera is turned by the angle: not mirrored, device upright. */
    public static ImageOrientation getForBufferFrame(int angle) {
        return new ImageOrientation(angle, 0, false);
    }

    public int getImageOrientationAngle() {
        return mImageOrientationAngle;
    }

    public int getAccelerometerDeviceOrientation() {
        return mAccelerometerDeviceOrientation;
    }

    public boolean isRequireMirroring() {
        return mRequireMirroring;
    }

    /** 0 to 3: the angle in quarter turns. */
    public int getRotationIndex() {
        // Angles between quarter turns round down and whole turns wrap: 135 gives 1, and 450 gives
        // 1.
        return (mImageOrientationAngle / 90) % 4;
    }

    /**
     * Column-major 4x4 over texture coordinates (0..1): turns them by the angle counter-clockwise
     * about the centre, mapping the converter's output back onto the upright effect.
     */
    public float[] getConvertMatrix() {
        int c = COS[getRotationIndex()];
        int s = SIN[getRotationIndex()];
        return new float[] {
                c, s, 0, 0,
                -s, c, 0, 0,
                0, 0, 1, 0,
                0.5f * (1 - c + s), 0.5f * (1 - s - c), 0, 1
        };
    }

    public int getConverterMode() {
        // Mirroring is left to the converter, and the matrix carries only the rotation.
        return mRequireMirroring ? CONVERTER_MODE_MIRROR : CONVERTER_MODE_NORMAL;
    }
}
