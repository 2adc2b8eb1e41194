package com.fenriro.sdk.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;
import android.util.Size;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenriro.sdk.effect_player.Effect;
import com.fenriro.sdk.effect_player.EffectManager;
import com.fenriro.sdk.effect_player.EffectPlayer;
import com.fenriro.sdk.effect_player.EffectPlayerConfiguration;
import com.fenriro.sdk.effect_player.NnMode;
import com.fenriro.sdk.internal.utils.OrientationHelper;
import com.fenriro.sdk.recognizer.FaceSearchMode;
import com.fenriro.sdk.types.Data;
import com.fenriro.sdk.types.FullImageData;
import com.fenriro.sdk.utils.ContextProvider;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The app's door into the effect SDK. {@link #initialize} fixes where the SDK keeps its resources
 * (effects, downloaded lens images) under the app's files folder. An instance owns one
 * {@link EffectPlayer}, the front camera that feeds it and the preview surface it draws to.
 */
public class FenriroSdkManager implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private static final String TAG = "FenriroSdkManager";
    /** The effect's size: a portrait HD frame. */
    private static final int FX_WIDTH = 720;
    private static final int FX_HEIGHT = 1280;
    private static final String VIDEO_MIME = MediaFormat.MIMETYPE_VIDEO_AVC;
    private static final int VIDEO_FPS = 30;

    /**
     * Set once by initialize and kept for the life of the process.
     */
    private static String sResourcesBase;

    /** One effect folder under the resources' effects folder. */
    public static final class EffectFolder {
        @NonNull public final String name;
        @NonNull public final String path;

        public EffectFolder(@NonNull String name, @NonNull String path) {
            this.name = name;
            this.path = path;
        }

        @NonNull public String getName() { return name; }
        @NonNull public String getPath() { return path; }
    }

    private final EffectPlayer mPlayer;
    private Camera mCamera;
    private Size mPreviewSize;
    private FullImageData.Orientation mOrientation;
    private boolean mSurfaceReady;
    private int mFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    private MediaCodec mEncoder;
    private MediaMuxer mMuxer;
    private int mTrack = -1;
    private int mVideoFrames;
    private float mVideoSpeed;
    private Runnable mVideoListener;
    private String mVideoFile;

    public FenriroSdkManager() {
        // The player renders at FX_WIDTH x FX_HEIGHT whatever the preview size is.
        mPlayer = EffectPlayer.create(new EffectPlayerConfiguration(
                FX_WIDTH, FX_HEIGHT, NnMode.ENABLE, FaceSearchMode.GOOD, false, false));
    }

    public static void initialize(@NonNull Context context, @NonNull String token) {
        // The context is stored on every call, even when the folder is already set.
        ContextProvider.setContext(context);
        // Once per process: Constants.BASE_RESOURCE reads the folder once.
        if (sResourcesBase != null) return;
        // mkdirs returns false when the folder already exists; the result is ignored in every
        // case.
        File base = new File(context.getFilesDir(), "fenriro");
        base.mkdirs();
        sResourcesBase = base.getAbsolutePath();
    }

    /** The folder the SDK keeps its resources in; set by {@link #initialize}. */
    public static String getResourcesBase() {
        return sResourcesBase;
    }

    public EffectManager getEffectManager() {
        return mPlayer.effectManager();
    }

    /** The effect folders under the resources' effects folder, by name; path is relative to it. */
    public List<EffectFolder> loadEffects() {
        // listFiles returns null when the folder is missing or cannot be read, and the list is
        // then empty.
        File[] folders = new File(sResourcesBase, "effects").listFiles(File::isDirectory);
        List<EffectFolder> effects = new ArrayList<>();
        if (folders == null) return effects;
        // Sorted by path, which inside one folder means by name, so the order is the same on every
        // call.
        Arrays.sort(folders);
        // The name doubles as the path, relative to the effects folder.
        for (File folder : folders) effects.add(new EffectFolder(folder.getName(), folder.getName()));
        return effects;
    }

    /** Loads the effect at path (or makes it current if loaded), asynchronously when asked. */
    public Effect loadEffect(String path, boolean async) {
        EffectManager manager = getEffectManager();
        return async ? manager.loadAsync(path) : manager.load(path);
    }

    /** Hands the preview surface's life to the player. */
    public void attachSurface(@NonNull SurfaceHolder holder) {
        holder.addCallback(this);
    }

    @Override
    public void surfaceCreated(@NonNull SurfaceHolder holder) {
        // Takes the holder's frame size at creation; later sizes arrive through surfaceChanged.
        mPlayer.surfaceCreated(holder.getSurfaceFrame().width(), holder.getSurfaceFrame().height());
        mSurfaceReady = true;
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
        mPlayer.surfaceChanged(width, height);
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        // onPreviewFrame draws only while this is set, so it is cleared before the player lets the
        // surface go.
        mSurfaceReady = false;
        mPlayer.surfaceDestroyed();
    }

    public void playbackPlay() {
        mPlayer.playbackPlay();
    }

    public void playbackPause() {
        mPlayer.playbackPause();
    }

    /** Opens the chosen (at first the front) camera, if the device has one, and sends its preview frames to the player. */
    public void openCamera() {
        // Does nothing when a camera is already open; switchCamera closes it first.
        if (mCamera != null) return;
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Only the first camera facing mFacing is tried. With none, mCamera stays null.
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing != mFacing) continue;
            try {
                mCamera = Camera.open(id);
                // The camera's default preview size, which takePhoto and recording also use.
                Camera.Size size = mCamera.getParameters().getPreviewSize();
                mPreviewSize = new Size(size.width, size.height);
                // Device rotation is fixed at 0, and mirroring applies only to the front camera.
                mOrientation = OrientationHelper.getOrientation(info.orientation, 0,
                        mFacing == Camera.CameraInfo.CAMERA_FACING_FRONT);
                // The preview needs a target. Frames are read from the callback, not from this
                // texture.
                mCamera.setPreviewTexture(new SurfaceTexture(0));
                mCamera.setPreviewCallback(this);
                mCamera.startPreview();
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "The front camera could not be opened", e);
                closeCamera();
            }
            // Returns after the first matching camera whether it opened or not.
            return;
        }
    }

    public void closeCamera() {
        if (mCamera == null) return;
        // The callback is removed first so that no frame arrives during stop or release.
        mCamera.setPreviewCallback(null);
        mCamera.stopPreview();
        mCamera.release();
        mCamera = null;
    }

    /** Switches between the front and the back camera. */
    public void switchCamera() {
        // Facing flips even when no camera is open, and the next openCamera uses it.
        mFacing = mFacing == Camera.CameraInfo.CAMERA_FACING_FRONT
                ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT;
        if (mCamera == null) return;
        closeCamera();
        openCamera();
    }

    /** The frame the player renders, at the preview's size; null before the first frame. */
    @Nullable
    public Bitmap takePhoto() {
        // mPreviewSize is set once a camera has opened and stays after closeCamera.
        if (mPreviewSize == null) return null;
        Data pixels = mPlayer.readPixels(mPreviewSize.getWidth(), mPreviewSize.getHeight());
        if (pixels == null) return null;
        // ARGB_8888 has 4 bytes per pixel, like the RGBA read back. rewind makes the copy start at
        // byte 0.
        Bitmap bitmap = Bitmap.createBitmap(mPreviewSize.getWidth(), mPreviewSize.getHeight(), Bitmap.Config.ARGB_8888);
        pixels.data.rewind();
        bitmap.copyPixelsFromBuffer(pixels.data);
        return bitmap;
    }

    /**
     * Records what the player renders into fileName (H.264 in MP4) until {@link #stopVideoRecording};
     * speed scales the time between frames, and listener runs once the file is written.
     */
    public void startVideoRecording(String fileName, boolean recordAudio, @Nullable Runnable listener, float speed) throws IOException {
        // Does nothing without a preview size or while a recording is running.
        if (mPreviewSize == null || mEncoder != null) return;
        MediaFormat format = MediaFormat.createVideoFormat(VIDEO_MIME, mPreviewSize.getWidth(), mPreviewSize.getHeight());
        // Semi-planar 4:2:0 with U before V, which is the NV12 that recordFrame writes.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        // 4 Mbit/s, with one key frame per second.
        format.setInteger(MediaFormat.KEY_BIT_RATE, 4_000_000);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, VIDEO_FPS);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1);
        // The file first: one that cannot be opened throws before an encoder is left running.
        mMuxer = new MediaMuxer(fileName, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        mEncoder = MediaCodec.createEncoderByType(VIDEO_MIME);
        mEncoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mEncoder.start();
        // The track is added later, when the encoder reports its output format.
        mTrack = -1;
        mVideoFrames = 0;
        mVideoSpeed = speed;
        mVideoListener = listener;
        mVideoFile = fileName;
        mPlayer.enableAudio(recordAudio);
        mPlayer.onVideoRecordStart(false);
    }

    /** Ends the recording; returns the file written, or null when none was being recorded. */
    @Nullable
    public String stopVideoRecording() {
        if (mEncoder == null) return null;
        mPlayer.onVideoRecordEnd();
        // Blocks until an input buffer is free, then queues an empty buffer that marks end of
        // stream.
        int in = mEncoder.dequeueInputBuffer(-1);
        mEncoder.queueInputBuffer(in, 0, 0, presentationTimeUs(), MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        // Drains until that end-of-stream buffer comes out.
        drainEncoder(true);
        mEncoder.stop();
        mEncoder.release();
        mEncoder = null;
        // The muxer is started only once a track has been added, and MediaMuxer.stop throws if it
        // was never started.
        if (mTrack >= 0) mMuxer.stop();
        mMuxer.release();
        mMuxer = null;
        // Runs on the caller's thread, after the file has been closed.
        if (mVideoListener != null) mVideoListener.run();
        return mVideoFile;
    }

    private long presentationTimeUs() {
        // The division by VIDEO_FPS is on longs and comes before the speed. Frame 1 at speed 2
        // gives 33,333 / 2 = 16,666 us, and frame 30 gives 500,000 us.
        return (long) (mVideoFrames * 1_000_000L / VIDEO_FPS / mVideoSpeed);
    }

    /** Encodes the frame the player rendered: RGBA to NV12, then into the encoder. */
    private void recordFrame() {
        Data pixels = mPlayer.readPixels(mPreviewSize.getWidth(), mPreviewSize.getHeight());
        if (pixels == null) return;
        // Waits up to 10 ms. With no input buffer free, the frame is dropped and not counted.
        int in = mEncoder.dequeueInputBuffer(10_000);
        if (in < 0) return;
        ByteBuffer input = mEncoder.getInputBuffer(in);
        int w = mPreviewSize.getWidth();
        int h = mPreviewSize.getHeight();
        // NV12 holds w*h luma bytes, then w*h/2 interleaved UV bytes; 720x1280 needs 1,382,400
        // bytes.
        byte[] nv12 = new byte[w * h * 3 / 2];
        ByteBuffer rgba = pixels.data;
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // 4 bytes per pixel in R, G, B, A order, with rows taken as w pixels and no
                // padding.
                int i = (y * w + x) * 4;
                int r = rgba.get(i) & 0xFF, g = rgba.get(i + 1) & 0xFF, b = rgba.get(i + 2) & 0xFF;
                // BT.601 limited-range integer formulas, with + binding before >>. White
                // (255,255,255) gives (56,228 >> 8) + 16 = 235.
                nv12[y * w + x] = (byte) ((66 * r + 129 * g + 25 * b + 128 >> 8) + 16);
                // Chroma comes only from the top-left pixel of each 2x2 block, with no averaging.
                if ((x & 1) == 0 && (y & 1) == 0) {
                    // UV row y/2 starts at w*h + (y/2)*w; U sits at the even x and V at x+1.
                    int uv = w * h + (y / 2) * w + x;
                    nv12[uv] = (byte) ((-38 * r - 74 * g + 112 * b + 128 >> 8) + 128);
                    nv12[uv + 1] = (byte) ((112 * r - 94 * g - 18 * b + 128 >> 8) + 128);
                }
            }
        }
        input.clear();
        // Copies no more than the input buffer can hold, so a smaller buffer cuts the frame short.
        input.put(nv12, 0, Math.min(nv12.length, input.remaining()));
        mEncoder.queueInputBuffer(in, 0, input.position(), presentationTimeUs(), 0);
        mVideoFrames++;
        drainEncoder(false);
    }

    /** Moves what the encoder has produced into the muxer, to the end of the stream when asked. */
    private void drainEncoder(boolean toEnd) {
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        while (true) {
            // At the end of a recording, waits 10 ms per try and keeps looping until end of
            // stream. Otherwise it returns as soon as nothing is ready.
            int out = mEncoder.dequeueOutputBuffer(info, toEnd ? 10_000 : 0);
            if (out == MediaCodec.INFO_TRY_AGAIN_LATER) {
                if (!toEnd) return;
            } else if (out == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // A muxer can start only after its track is added, and that needs the format this
                // reports.
                mTrack = mMuxer.addTrack(mEncoder.getOutputFormat());
                mMuxer.start();
            } else if (out >= 0) {
                // Codec config data already travels in the output format, so it is not written as
                // a sample.
                if (mTrack >= 0 && info.size > 0 && (info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) == 0) {
                    mMuxer.writeSampleData(mTrack, mEncoder.getOutputBuffer(out), info);
                }
                mEncoder.releaseOutputBuffer(out, false);
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) return;
            }
        }
    }

    /** An NV21 preview frame: the Y plane, then V and U interleaved. */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        int w = mPreviewSize.getWidth();
        int h = mPreviewSize.getHeight();
        // These are views into the camera's array, not copies. Y is the first w*h bytes.
        ByteBuffer y = ByteBuffer.wrap(data, 0, w * h).slice();
        ByteBuffer v = ByteBuffer.wrap(data, w * h, w * h / 2).slice();
        // V starts right after Y and U one byte later, each read with a step of 2. U is one byte
        // shorter so it stays inside the array: at 640x480, V is 153,600 bytes from 307,200 and U
        // is 153,599 bytes from 307,201.
        ByteBuffer u = ByteBuffer.wrap(data, w * h + 1, w * h / 2 - 1).slice();
        mPlayer.pushFrame(new FullImageData(mPreviewSize, y, u, v, w, w, w, 1, 2, 2, mOrientation));
        if (mSurfaceReady) mPlayer.draw();
        // Encoding runs here on the preview callback's thread, once per camera frame, after the
        // draw.
        if (mEncoder != null) recordFrame();
    }
}
