/*
 * Stand-in for the device's cameras and video encoder: Robolectric's camera (ShadowCamera) with a back and a front
 * camera when none is registered, delivering a plain generated NV21 frame (mid grey) at the preview size about 30
 * times a second on the previewing thread's looper while the preview runs, where Robolectric delivers none; and an
 * H.264 encoder for Robolectric's MediaCodec that hands each frame on unencoded (MediaMuxer writes what it gets).
 * Registered in src/test/resources/robolectric.properties.
 */
package stubs.camera;

import android.hardware.Camera;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.Looper;
import java.util.Arrays;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaCodec;

@Implements(Camera.class)
public class ShadowFrameCamera extends ShadowCamera {
    private static final long FRAME_MS = 33;
    private Handler handler;

    private static void addCameras() {
        ShadowMediaCodec.addEncoder(MediaFormat.MIMETYPE_VIDEO_AVC, new ShadowMediaCodec.CodecConfig(4 << 20, 4 << 20, (in, out) -> out.put(in)));
        if (ShadowCamera.getNumberOfCameras() > 0) return;
        for (int facing : new int[] {Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            info.orientation = facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90;
            addCameraInfo(facing, info);
        }
    }

    @Implementation
    protected static int getNumberOfCameras() {
        addCameras();
        return ShadowCamera.getNumberOfCameras();
    }

    @Implementation
    protected static void getCameraInfo(int cameraId, Camera.CameraInfo info) {
        addCameras();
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
        // Always sized as NV21 (width * height * 3 / 2, so 640x480 gives 460800 bytes), whatever
        // preview format was set; Android follows the set format.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        invokePreviewCallback(frame);
        handler.postDelayed(this::deliverFrame, FRAME_MS);
    }
}
