/*
 * Runs an EffectPlayer on its own worker thread against an offscreen EGL context. Each incoming
 * frame, either an android Image or a FullImageData, is pushed to the player and rendered into a
 * framebuffer texture. The result is optionally drawn onto an external window surface and, when a
 * listener is set, converted into a byte buffer that is posted to the listener's Handler.
 * preRunInit must run first: it creates the EGL context, the current surface and the texture
 * drawer that every frame handler relies on. The render buffer and YUV converter are created
 * lazily and reused across frames, and are rebuilt only when the frame size changes.
 */
package com.fenriro.sdk.offscreen;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.PixelFormat;
import android.graphics.SurfaceTexture;
import android.media.Image;
import android.opengl.GLES20;
import android.os.Handler;
import android.util.Size;

import com.fenriro.sdk.effect_player.CameraOrientation;
import com.fenriro.sdk.effect_player.ConsistencyMode;
import com.fenriro.sdk.effect_player.Effect;
import com.fenriro.sdk.effect_player.EffectManager;
import com.fenriro.sdk.effect_player.EffectPlayer;
import com.fenriro.sdk.internal.BaseWorkThread;
import com.fenriro.sdk.internal.gl.EglCore;
import com.fenriro.sdk.internal.gl.GLFullRectTexture;
import com.fenriro.sdk.internal.gl.OffscreenSurface;
import com.fenriro.sdk.internal.gl.RenderBuffer;
import com.fenriro.sdk.internal.gl.WindowSurface;
import com.fenriro.sdk.internal.utils.OrientationHelper;
import com.fenriro.sdk.manager.FenriroSdkManager;
import com.fenriro.sdk.types.FullImageData;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.Objects;

public class OffscreenPlayerThread extends BaseWorkThread<OffscreenPlayerHandler> {
    /**
     * Column-major 4x4 matrix in OpenGL order. The -1 at index 5 and the +1 translation at index
     * 13 map a texture y to 1 - y, so y = 0 becomes 1 and y = 1 becomes 0. This draws the
     * framebuffer texture upside down relative to its stored rows.
     */
    private static final float[] MATRIX_V_FLIP = new float[] {
            1.0f, 0.0f, 0.0f, 0.0f,
            0.0f, -1.0f, 0.0f, 0.0f,
            0.0f, 0.0f, 1.0f, 0.0f,
            0.0f, 1.0f, 0.0f, 1.0f
    };
    private final Context mContext;

    private EglCore mEglCore;
    private OffscreenSurface mOffscreenSurface;
    private GLFullRectTexture mTextureDrawer;
    private int mFrameNumber;

    private ImageProcessedListener mProcessListener;
    private Handler mProcessHandler;
    private RenderBuffer mRenderBuffer;
    private final BufferAllocator mAllocator;
    private YUVConverterMod mYUVConverter;
    private final OffscreenSimpleConfig mConfig;
    private final int mVerticalPictureHeight;
    private final int mVerticalPictureWidth;
    private final int mMaxDimension;
    private final int mMinDimension;
    /**
     * Starts at -1 so the first handleImageProcess call reconfigures the player for any
     * non-negative angle.
     */
    private int mSavedImageOrientation = -1;
    /**
     * Both saved sizes start at 0, so the first handleFullImageData call with a non-empty size
     * always reconfigures the player.
     */
    private int mSavedEffectWidth;
    private int mSavedEffectHeight;
    private EffectPlayer mEffectPlayer;
    private Effect mEffect;
    private WindowSurface mExternalSurface;


    /**
     * @param context Android context
     * @param effectPlayer Initialized Effect Player for offscreen usage.
     * @param size : size of input image (for configuring Effect Player at the start)
     * @param simpleParams offscreen config with buffer allocator and debug settings
     */
    public OffscreenPlayerThread(Context context, EffectPlayer effectPlayer, Size size, OffscreenSimpleConfig simpleParams) {
        super("OffscreenEffectPlayerThread");

        mContext = context;
        mEffectPlayer = effectPlayer;

        mEffectPlayer.setRenderConsistencyMode(ConsistencyMode.ASYNCHRONOUS_CONSISTENT_WHEN_EFFECT_LOADED);

        mConfig = simpleParams;
        mAllocator = mConfig.getBufferAllocator();

        // The input size is normalized to portrait. For example, 1280x720 gives width 720 and
        // height 1280, and these also become the min and max dimensions.
        int minDim = Math.min(size.getWidth(), size.getHeight());
        int maxDim = Math.max(size.getWidth(), size.getHeight());

        mVerticalPictureWidth = minDim;
        mVerticalPictureHeight = maxDim;

        mMinDimension = mVerticalPictureWidth;
        mMaxDimension = mVerticalPictureHeight;
    }

    public OffscreenPlayerThread(Context context, OffscreenEffectPlayerConfig config, String applicationToken) {
        super("OffscreenEffectPlayerThread");

        mContext = context;
        mConfig = config.getSimpleConfig();
        mAllocator = config.getSimpleConfig().getBufferAllocator();

        mVerticalPictureWidth = config.getVerticalPictureWidth();
        mVerticalPictureHeight = config.getVerticalPictureHeight();

        mMinDimension = config.getMinDimension();
        mMaxDimension = config.getMaxDimension();

        // The SDK manager is initialized before EffectPlayer.create, which runs right after it.
        FenriroSdkManager.initialize(context, applicationToken);

        // Fails here with a NullPointerException if create returns null, instead of failing later
        // on the first player call.
        mEffectPlayer = Objects.requireNonNull(EffectPlayer.create(config.getEffectPlayerConfig()));

        mEffectPlayer.setRenderConsistencyMode(ConsistencyMode.ASYNCHRONOUS_CONSISTENT_WHEN_EFFECT_LOADED);
    }

    @Override
    protected OffscreenPlayerHandler constructHandler(){
        return new OffscreenPlayerHandler(this);
    }

    /**
     * This method is called before going into a running loop.
     * Put here any loading, initialization logic that requires a thread
     * on which the loop will be run.
     */
    @Override
    protected void preRunInit() {
        // The null first argument means no shared context. The 16x16 surface exists only so the
        // context can be made current, because frames are rendered into RenderBuffer framebuffers
        // rather than into this surface.
        mEglCore = new EglCore(null, EglCore.FLAG_TRY_GLES3);
        mOffscreenSurface = new OffscreenSurface(mEglCore, 16, 16);
        mOffscreenSurface.makeCurrent();

        // The player surface starts in portrait size. handleImageProcess and handleFullImageData
        // resize it per frame.
        mEffectPlayer.surfaceCreated(mVerticalPictureWidth, mVerticalPictureHeight);
        mEffectPlayer.playbackPlay();

        mTextureDrawer = new GLFullRectTexture(false);
    }

    /**
     * This method is called after exiting the running loop.
     * Put here any unloading, deinitialization logic that requires a thread
     * on which the loop was run.
     */
    @Override
    protected void postRunClear() {
        if (mEffectPlayer != null) {
            mEffectPlayer.surfaceDestroyed();
        }
        mEffectPlayer = null;
        // The EGL core is released after the player has destroyed its surface, so the player's GL
        // teardown still has a context.
        mEglCore.release();
    }

    /**
     * Stores the loaded effect in mEffect, which handleCallJsMethod and handleUnloadEffect use
     * later. Nothing happens if the player or its effect manager is missing.
     */
    public void handleLoadEffect(String effectName){
        if (mEffectPlayer != null){
            EffectManager effectManager = mEffectPlayer.effectManager();
            if (effectManager != null){
                mEffect = effectManager.load(effectName);
            }
        }
    }

    /**
     * The Image must have at least three planes, since planes 0 to 2 are read unconditionally.
     * This path closes the image after pushing it.
     */
    public void handleImageProcess(Image image, ImageOrientation imageOrientation, int imageFormat, long timestamp) {
        if (mEffectPlayer == null) return;
        final int effectWidth, effectHeight;
        final int width = image.getWidth();
        final int height = image.getHeight();

        // Angles 0 and 180 give a landscape effect size and 90 and 270 a portrait one. With min
        // 720 and max 1280, angle 0 gives 1280x720 and angle 90 gives 720x1280.
        if ((imageOrientation.getImageOrientationAngle() % 180) == 0){ // 0 or 180
            effectWidth = mMaxDimension;
            effectHeight = mMinDimension;
        }
        else{ // 90 or 270
            effectWidth = mMinDimension;
            effectHeight = mMaxDimension;
        }

        // The player is reconfigured only when the angle changes. Going from 0 to 180 still
        // triggers surfaceChanged even though the size stays the same.
        if (mSavedImageOrientation != imageOrientation.getImageOrientationAngle()){
            mEffectPlayer.surfaceChanged(effectWidth, effectHeight);
            EffectManager effectManager = mEffectPlayer.effectManager();
            if (effectManager != null){
                effectManager.setEffectSize(effectWidth, effectHeight);
            }
            mEffectPlayer.playbackPlay();
            mSavedImageOrientation = imageOrientation.getImageOrientationAngle();
        }

        FullImageData.Orientation orientation = OrientationHelper.getOrientation(imageOrientation.getImageOrientationAngle(),
                imageOrientation.getAccelerometerDeviceOrientation(),
                imageOrientation.isRequireMirroring()
        );
        Image.Plane[] planes = image.getPlanes();
        FullImageData fullImageData = new FullImageData(new Size(width, height),
                planes[0].getBuffer(),
                planes[1].getBuffer(),
                planes[2].getBuffer(),
                planes[0].getRowStride(),
                planes[1].getRowStride(),
                planes[2].getRowStride(),
                planes[0].getPixelStride(),
                planes[1].getPixelStride(),
                planes[2].getPixelStride(),
                orientation
        );

        mEffectPlayer.pushFrameWithNumber(fullImageData, timestamp);
        image.close();


        // The offscreen context is made current again because the previous frame may have left the
        // external surface current.
        mOffscreenSurface.makeCurrent();
        // draw
        RenderBuffer renderBuffer = getRenderBuffer(effectWidth, effectHeight);
        // Binding the render buffer's framebuffer makes the player draw into its texture, which is
        // later reused for display and conversion.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, renderBuffer.getFrameBufferId());
        GLES20.glViewport(0, 0, effectWidth, effectHeight);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        // Retries while draw() returns a negative value. There is no limit and no wait between
        // tries, so the thread stays here until a non-negative result arrives.
        while (true){
            long result = mEffectPlayer.draw();
            if (result >= 0){
                break;
            }
        }
        // Runs while the render buffer is still bound, so any debug capture reads the effect
        // output.
        debugSaveEffectPlayerFrame(imageOrientation, effectWidth, effectHeight);

        if (mExternalSurface != null) {
            mExternalSurface.makeCurrent();
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            int realWidth = Math.max(effectWidth, effectHeight);
            // The viewport is a square of the larger effect side, which matches the default buffer
            // size set in handleSetSurface. A 1280x720 frame gets a 1280x1280 viewport, and the
            // texture is stretched to fill it.
            GLES20.glViewport(0, 0, realWidth, realWidth);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            mTextureDrawer.draw(renderBuffer.getTextureId(), MATRIX_V_FLIP);
            // the two lowest bits of the presentation time carry the rotation index
            long modifiedPresentationTime = (timestamp & ~3) | imageOrientation.getRotationIndex();
            // For example, timestamp 1003 with rotation index 2: 1003 & ~3 = 1000, then 1000 | 2 =
            // 1002. An index above 3 would spill into higher bits.
            mExternalSurface.setPresentationTime(modifiedPresentationTime);
            mExternalSurface.swapBuffers();
        }

        // The fields are read once so the null check and the posted lambda use the same listener
        // and handler.
        Handler processHandler = mProcessHandler;
        ImageProcessedListener listener = mProcessListener;
        if (processHandler != null && listener != null) {
            // Two bytes per input pixel, taken from the source image size rather than the effect
            // size. A 1280x720 image gives 1,843,200 bytes.
            final int size = width * 2 * height;
            // A new buffer is allocated for every frame and handed to the listener. The config's
            // allocator is used when set, otherwise a direct buffer.
            final ByteBuffer output = (mAllocator != null)
                    ? mAllocator.allocateBuffer(size)
                    : ByteBuffer.allocateDirect(size);

            YUVConverterMod converter = getYUVConverter(width, height);
            // The converter reads the render buffer texture and applies the orientation's matrix
            // and mode while writing into output.
            converter.convert(renderBuffer.getTextureId(), output, imageOrientation.getConvertMatrix(), imageOrientation.getConverterMode());

            debugSaveConverterFrame(imageOrientation, width, height, output);
            // The listener runs later on the handler's thread, not inside this call.
            processHandler.post(() -> listener.onImageProcessed(new ImageProcessResult(width, height, imageFormat, timestamp, imageOrientation, output)));
        }
        // The default framebuffer is restored so later GL calls do not draw into the render
        // buffer.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        mFrameNumber++;
    }

    /**
     * Unlike handleImageProcess, the effect size comes from the image's own size and camera
     * orientation rather than from the configured dimensions.
     */
    public void handleFullImageData(FullImageData image, ReleaseCallback releaseCallback, long timestamp) {
        if (mEffectPlayer == null) return;


        int effectWidth, effectHeight, angleValue;

        boolean swapDimensions = image.getOrientation().getCameraOrientation() == CameraOrientation.DEG_90
                || image.getOrientation().getCameraOrientation() == CameraOrientation.DEG_270;

        angleValue = getAngleValue(image.getOrientation().getCameraOrientation());

        Size size = image.getSize();
        // For 90 and 270 degrees the sides are swapped. A 1280x720 image at DEG_90 gives a
        // 720x1280 effect.
        effectWidth = swapDimensions ? size.getHeight() : size.getWidth();
        effectHeight = swapDimensions ? size.getWidth() : size.getHeight();

        // The player is reconfigured only when the effect size actually changes, whatever the
        // angle.
        if (mSavedEffectWidth != effectWidth || mSavedEffectHeight != effectHeight){
            EffectManager effectManager = mEffectPlayer.effectManager();
            if (effectManager != null){
                effectManager.setEffectSize(effectWidth, effectHeight);
            }

            mSavedEffectWidth = effectWidth;
            mSavedEffectHeight = effectHeight;

            mEffectPlayer.surfaceChanged(effectWidth, effectHeight);
            mEffectPlayer.playbackPlay();
        }

        // When a callback is given, it is attached to the image through ImageReleaserImpl before
        // the frame is pushed.
        if (releaseCallback != null) {
            image.setImageReleaser(new ImageReleaserImpl(releaseCallback));
        }

        mEffectPlayer.pushFrameWithNumber(image, timestamp);

        mOffscreenSurface.makeCurrent();

        // draw
        RenderBuffer renderBuffer = getRenderBuffer(effectWidth, effectHeight);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, renderBuffer.getFrameBufferId());
        GLES20.glViewport(0, 0, effectWidth, effectHeight);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

        while (true){
            long result = mEffectPlayer.draw();
            if (result >= 0){
                break;
            }
        }

        // The orientation is derived from the camera angle alone, for debug saving and for the
        // conversion matrix and mode.
        ImageOrientation orientation = ImageOrientation.getForBufferFrame(angleValue);

        debugSaveEffectPlayerFrame(orientation, effectWidth, effectHeight);

        if (mExternalSurface != null) {
            mExternalSurface.makeCurrent();

            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);

            int realWidth = Math.max(effectWidth, effectHeight);
            GLES20.glViewport(0, 0, realWidth, realWidth);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);

            mTextureDrawer.draw(renderBuffer.getTextureId(), MATRIX_V_FLIP);

            // No presentation time is set on this path, so the rotation index is not encoded as it
            // is for android Image frames.
            mExternalSurface.swapBuffers();
        }

        Handler processHandler = mProcessHandler;
        ImageProcessedListener listener = mProcessListener;
        if (processHandler != null && listener != null) {
            final int bufferSize = image.getSize().getWidth() * 2 * image.getSize().getHeight();
            final ByteBuffer output = (mAllocator != null)
                    ? mAllocator.allocateBuffer(bufferSize)
                    : ByteBuffer.allocateDirect(bufferSize);

            YUVConverterMod converter = getYUVConverter(image.getSize().getWidth(), image.getSize().getHeight());
            converter.convert(renderBuffer.getTextureId(), output, orientation.getConvertMatrix(), orientation.getConverterMode());

            debugSaveConverterFrame(orientation, image.getSize().getWidth(), image.getSize().getHeight(), output);
            processHandler.post(() -> listener.onImageProcessed(new ImageProcessResult(
                    size.getWidth(),
                    size.getHeight(),
                    image.getPixelFormat(),
                    timestamp,
                    orientation,
                    output)));
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        mFrameNumber++;
    }

    /**
     * DEG_0 and any unlisted value map to 0.
     */
    private int getAngleValue(CameraOrientation cameraOrientation) {
        switch (cameraOrientation) {
            case DEG_90:
                return 90;
            case DEG_180:
                return 180;
            case DEG_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Labels the output as YUV_420_888 with a row stride equal to the width. Saving happens only
     * on frames the config selects.
     */
    private void debugSaveConverterFrame(ImageOrientation imageOrientation, int width, int height, ByteBuffer output) {
        if (mConfig.isSaveFrame(mFrameNumber)) {
            String fileName = "texture.jpg";
            ImageDebugUtils.saveImageDetailed(
                    mContext,
                    ImageFormat.YUV_420_888,
                    output,
                    width,
                    height,
                    width,
                    fileName,
                    mFrameNumber,
                    imageOrientation
            );
        }
    }

    /**
     * Reads from whatever framebuffer is bound, so it must be called while the render buffer is
     * bound. Each pixel is 4 RGBA bytes.
     */
    private void debugSaveEffectPlayerFrame(ImageOrientation imageOrientation, int width, int height) {
        if (mConfig.isSaveFrame(mFrameNumber)) {
            String fileName = "player.jpg";

            ByteBuffer readBuffer = ByteBuffer.allocateDirect(width * height * 4);
            ByteBuffer writeBuffer = ByteBuffer.allocateDirect(width * height * 4);

            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, readBuffer);

            // flip rows vertically
            IntBuffer readIntBuffer = readBuffer.order(ByteOrder.nativeOrder()).asIntBuffer();
            IntBuffer writeIntBuffer = writeBuffer.order(ByteOrder.nativeOrder()).asIntBuffer();
            // glReadPixels returns rows bottom-up, so rows are copied from last to first. With
            // height 720, row 719 is written first.
            for (int h = height - 1; h >= 0; h--) {
                readIntBuffer.position(width * h);
                for (int w = 0; w < width; w++) {
                    writeIntBuffer.put(readIntBuffer.get());
                }
            }

            // Rewound so the saver reads from the start after the puts advanced the position.
            writeBuffer.rewind();

            ImageDebugUtils.saveImageDetailed(
                    mContext,
                    PixelFormat.RGBA_8888,
                    writeBuffer,
                    width,
                    height,
                    width,
                    fileName,
                    mFrameNumber,
                    imageOrientation
            );
        }
    }

    /**
     * A converter is reused while the size matches. On a size change the old one is cleared before
     * its replacement is built.
     */
    private YUVConverterMod getYUVConverter(int width, int height) {
        if (mYUVConverter == null) {
            mYUVConverter = new YUVConverterMod(width, height);
        } else if (mYUVConverter.getWidth() != width || mYUVConverter.getHeight() != height) {
            mYUVConverter.clear();
            mYUVConverter = new YUVConverterMod(width, height);
        }
        return mYUVConverter;
    }

    /**
     * Same reuse policy as getYUVConverter: the framebuffer is cleared and recreated only when
     * width or height changes.
     */
    private RenderBuffer getRenderBuffer(int width, int height) {
        if (mRenderBuffer == null) {
            mRenderBuffer = RenderBuffer.prepareFrameBuffer(width, height);
        } else if (mRenderBuffer.getWidth() != width || mRenderBuffer.getHeight() != height) {
            mRenderBuffer.clear();
            mRenderBuffer = RenderBuffer.prepareFrameBuffer(width, height);
        }
        return mRenderBuffer;
    }

    public void handleUnloadEffect(){
        // unload effect
        if (mEffectPlayer != null && mEffect != null){
            EffectManager effectManager = mEffectPlayer.effectManager();
            if (effectManager != null){
                effectManager.unload(mEffect);
            }
        }
    }

    public void handleCallJsMethod(String method, String params){
        if (mEffect != null){
            mEffect.callJsMethod(method, params);
        }
    }

    /**
     * Both the listener and the handler must be non-null for frames to be converted and delivered.
     * Passing null for either turns that work off.
     */
    public void handleSetListener(ImageProcessedListener listener, Handler handler) {
        mProcessListener = listener;
        mProcessHandler = handler;
    }

    /**
     * Any previous surface is released first. The new buffer is sized max by max to match the
     * square viewport used when drawing, and a null SurfaceTexture detaches output.
     */
    public void handleSetSurface(SurfaceTexture surfaceTexture){
        if (mExternalSurface != null) {
            mExternalSurface.release();
        }
        if (surfaceTexture != null) {
            surfaceTexture.setDefaultBufferSize(mMaxDimension, mMaxDimension);
            mExternalSurface = new WindowSurface(mEglCore, surfaceTexture);
        } else {
            mExternalSurface = null;
        }
    }

    public void handlePlaybackPlay() {
        mEffectPlayer.playbackPlay();
    }

    public void handlePlaybackPause() {
        mEffectPlayer.playbackPause();
    }

    public void handlePlaybackStop(){
        mEffectPlayer.playbackStop();
    }
}
