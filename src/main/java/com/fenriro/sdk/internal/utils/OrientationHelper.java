package com.fenriro.sdk.internal.utils;

import com.fenriro.sdk.effect_player.CameraOrientation;
import com.fenriro.sdk.types.FullImageData;

/** Turns a camera image's angles into the orientation the effect player reads with a frame. */
public final class OrientationHelper {
    private OrientationHelper() {
    }

    /**
     * @param imageAngle the image's rotation, 0, 90, 180 or 270 degrees
     * @param deviceOrientation the device's rotation from the accelerometer, in degrees; the face is
     *                          expected turned by it
     * @param requireMirroring whether the image is to be mirrored (front camera)
     */
    public static FullImageData.Orientation getOrientation(int imageAngle, int deviceOrientation, boolean requireMirroring) {
        // Turns the angle into an index: 270 gives 3, 360 wraps to 0, and 100 rounds down to 1.
        // This depends on the order of CameraOrientation's constants.
        CameraOrientation camera = CameraOrientation.values()[(imageAngle / 90) % 4];
        return new FullImageData.Orientation(camera, requireMirroring, deviceOrientation);
    }
}
