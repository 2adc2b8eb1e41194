/*
 * Stand-in for the device's camera: Robolectric's camera (ShadowCamera) with a front camera when none is
 * registered, delivering a plain generated NV21 frame (mid grey) at the preview size about 30 times a second on
 * the previewing thread's looper while the preview runs, where Robolectric delivers none.
 * Registered in src/test/resources/robolectric.properties.
 */
package stubs.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import java.util.Arrays;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

@Implements(Camera.class)
public class ShadowFrameCamera extends ShadowCamera {
    private static final long FRAME_MS = 33;
    private Handler handler;

    private static void addFrontCamera() {
        if (ShadowCamera.getNumberOfCameras() > 0) return;
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        info.orientation = 270;
        addCameraInfo(0, info);
    }

    @Implementation
    protected static int getNumberOfCameras() {
        addFrontCamera();
        return ShadowCamera.getNumberOfCameras();
    }

    @Implementation
    protected static void getCameraInfo(int cameraId, Camera.CameraInfo info) {
        addFrontCamera();
        ShadowCamera.getCameraInfo(cameraId, info);
    }

    @Implementation
    protected void startPreview() {
        super.startPreview();
        handler = new Handler(Looper.myLooper());
        handler.postDelayed(this::deliverFrame, FRAME_MS);
    }

    private void deliverFrame() {
        if (!isPreviewing() || isReleased()) return;
        Camera.Size size = getParameters().getPreviewSize();
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        invokePreviewCallback(frame);
        handler.postDelayed(this::deliverFrame, FRAME_MS);
    }
}
