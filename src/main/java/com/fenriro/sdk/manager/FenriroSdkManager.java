package com.fenriro.sdk.manager;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;
import android.util.Size;
import android.view.SurfaceHolder;

import androidx.annotation.NonNull;

import com.fenriro.sdk.effect_player.CameraOrientation;
import com.fenriro.sdk.effect_player.Effect;
import com.fenriro.sdk.effect_player.EffectManager;
import com.fenriro.sdk.effect_player.EffectPlayer;
import com.fenriro.sdk.effect_player.EffectPlayerConfiguration;
import com.fenriro.sdk.effect_player.NnMode;
import com.fenriro.sdk.recognizer.FaceSearchMode;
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

    public FenriroSdkManager() {
        mPlayer = EffectPlayer.create(new EffectPlayerConfiguration(
                FX_WIDTH, FX_HEIGHT, NnMode.ENABLE, FaceSearchMode.GOOD, false, false));
    }

    public static void initialize(@NonNull Context context, @NonNull String token) {
        ContextProvider.setContext(context);
        // Once per process: Constants.BASE_RESOURCE reads the folder once.
        if (sResourcesBase != null) return;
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
        File[] folders = new File(sResourcesBase, "effects").listFiles(File::isDirectory);
        List<EffectFolder> effects = new ArrayList<>();
        if (folders == null) return effects;
        Arrays.sort(folders);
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
        mPlayer.surfaceCreated(holder.getSurfaceFrame().width(), holder.getSurfaceFrame().height());
        mSurfaceReady = true;
    }

    @Override
    public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
        mPlayer.surfaceChanged(width, height);
    }

    @Override
    public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
        mSurfaceReady = false;
        mPlayer.surfaceDestroyed();
    }

    public void playbackPlay() {
        mPlayer.playbackPlay();
    }

    public void playbackPause() {
        mPlayer.playbackPause();
    }

    /** Opens the front camera, if the device has one, and sends its preview frames to the player. */
    public void openCamera() {
        if (mCamera != null) return;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing != Camera.CameraInfo.CAMERA_FACING_FRONT) continue;
            try {
                mCamera = Camera.open(id);
                Camera.Size size = mCamera.getParameters().getPreviewSize();
                mPreviewSize = new Size(size.width, size.height);
                mOrientation = new FullImageData.Orientation(CameraOrientation.values()[info.orientation / 90], true, 0);
                mCamera.setPreviewTexture(new SurfaceTexture(0));
                mCamera.setPreviewCallback(this);
                mCamera.startPreview();
            } catch (IOException | RuntimeException e) {
                Log.e(TAG, "The front camera could not be opened", e);
                closeCamera();
            }
            return;
        }
    }

    public void closeCamera() {
        if (mCamera == null) return;
        mCamera.setPreviewCallback(null);
        mCamera.stopPreview();
        mCamera.release();
        mCamera = null;
    }

    /** An NV21 preview frame: the Y plane, then V and U interleaved. */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        int w = mPreviewSize.getWidth();
        int h = mPreviewSize.getHeight();
        ByteBuffer y = ByteBuffer.wrap(data, 0, w * h).slice();
        ByteBuffer v = ByteBuffer.wrap(data, w * h, w * h / 2).slice();
        ByteBuffer u = ByteBuffer.wrap(data, w * h + 1, w * h / 2 - 1).slice();
        mPlayer.pushFrame(new FullImageData(mPreviewSize, y, u, v, w, w, w, 1, 2, 2, mOrientation));
        if (mSurfaceReady) mPlayer.draw();
    }
}
