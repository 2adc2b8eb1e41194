/*
 * Exposes an effect player whose work is all done in native code: the EffectPlayer interface lists
 * the operations, and its nested CppProxy implements each one by calling a matching private native
 * method with a stored native handle. Instances come from the static create, which hands the
 * configuration to a native factory that returns the proxy. The only Java-side state is the handle
 * nativeRef and a flag that lets the native object be released once, either through
 * _djinni_private_destroy or from finalize. Java checks no call order and keeps no cached results,
 * so every query goes to native code each time.
 */
package com.fenriro.sdk.effect_player;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenriro.sdk.recognizer.FaceSearchMode;
import com.fenriro.sdk.scene.Scene;
import com.fenriro.sdk.types.Data;
import com.fenriro.sdk.types.FrameData;
import com.fenriro.sdk.types.FullImageData;
import com.fenriro.sdk.types.PixelFormat;
import com.fenriro.sdk.types.PixelRect;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Class for effects playback
 */
@SuppressWarnings("unused")
public interface EffectPlayer {

    /**
     * Delegates to the native CppProxy.create; the configuration object reaches native code as is,
     * with no null or range check on the Java side.
     */
    static EffectPlayer create(EffectPlayerConfiguration configuration) {
        return EffectPlayer.CppProxy.create(configuration);
    }

    /**
     * Both version numbers come from static natives that need no handle, so they can be read
     * before any player exists; each number is a separate native call.
     */
    static int versionMajor() {
        return EffectPlayer.CppProxy.versionMajor();
    }

    static int versionMinor() {
        return EffectPlayer.CppProxy.versionMinor();
    }

    /**
     * Each add...Listener here has a remove...Listener counterpart below taking the same listener
     * type; CppProxy passes the listener object to native code, which decides how registrations
     * are stored.
     */
    void addCameraPoiListener(@NonNull CameraPoiListener listener);

    void addEffectActivationCompletionListener(@NonNull EffectActivationCompletionListener listener);

    void addEffectInfoListener(@NonNull EffectInfoListener listener);

    void addFaceNumberListener(@NonNull FaceNumberListener listener);

    void addFrameDataListener(@NonNull FrameDataListener listener);

    void addFrameDurationListener(@NonNull FrameDurationListener listener);

    void addLowLightListener(@NonNull LowLightListener listener);

    /**
     * Width and height are forwarded without validation, so zero or negative sizes are left to
     * native code.
     */
    void captureBlit(int width, int height);

    @NonNull
    DebugInterface debugInterface();

    /**
     * draw single frame
     */
    long draw();

    /**
     * draw video frame
     *
     * @param frameData video frame process result
     * @param timeFrame currentTimeline
     * @param format    Pixel format of video frame
     */
    @Nullable
    Data drawVideoFrame(@NonNull FrameData frameData, long timeFrame, @NonNull PixelFormat format);

    /**
     * draw video frame
     *
     * @param frameData video frame process result
     * @param timeFrame currentTimeline
     * @param format    Pixel format of video frame
     * @param buffer    pre-allocated buffer
     */
    @Nullable
    Data drawVideoFrameAllocated(@NonNull FrameData frameData, long timeFrame, @NonNull PixelFormat format, @Nullable Data buffer);

    /**
     * draw with external data
     *
     * @param data data
     */
    long drawWithExternalFrameData(@NonNull FrameData data);

    /**
     * @return EffectManager instance
     */
    @NonNull
    EffectManager effectManager();

    /**
     * The flag is forwarded directly; Java keeps no copy, so the current audio setting cannot be
     * read back from this layer.
     */
    void enableAudio(boolean enable);

    /**
     * Returns Scene instance contained in the provided EffectPlayer instance
     *
     * @return Scene instance
     */
    @NonNull
    Scene getCurrentScene();

    /**
     * A fresh native call on each access; Java caches neither this manager nor the effect manager
     * or scene above.
     */
    @NonNull
    InputManager getInputManager();

    /**
     * Yields one of INACTIVE, ACTIVE or PAUSED as reported natively at the moment of the call;
     * nothing is cached, so it reflects the latest play, pause or stop.
     */
    @NonNull
    EffectPlayerPlaybackState getPlaybackState();

    /**
     * Evaluated natively on every call; the Java layer stores no result.
     */
    boolean isDeviceNnCompatible();

    boolean isVoiceChangerConfigured();

    /**
     * Start and end are separate native calls with no pairing checked in Java, so callers must
     * keep them balanced themselves.
     */
    void onVideoRecordEnd();

    void onVideoRecordStart(boolean preserveVideoFrames);

    /**
     * Pause, play and stop only forward to native code; the resulting state is read back through
     * getPlaybackState.
     */
    void playbackPause();

    void playbackPlay();

    void playbackStop();

    /**
     * Method for image processing
     *
     * @param buff image data
     * @param fmt  image pixel format
     */
    @Nullable
    Data processImage(@NonNull FullImageData buff, @NonNull PixelFormat fmt, @NonNull ProcessImageParams params);

    /**
     * Takes raw bytes plus explicit width, height, orientation, camera side and input and output
     * formats instead of a FullImageData, and returns a plain byte array or null; Java does not
     * check the array length against width and height.
     */
    @Nullable
    byte[] processImageData(@NonNull byte[] data, int width, int height, @NonNull CameraOrientation orientation, boolean isFrontCamera, @NonNull PixelFormat inFormat, @NonNull PixelFormat outFormat, @NonNull ProcessImageParams params);

    /**
     * Method for image processing
     *
     * @param frameData image data
     * @param fmt       requested pixel format
     */
    @Nullable
    Data processImageFrameData(@NonNull FrameData frameData, @NonNull PixelFormat fmt, @NonNull ProcessImageParams params);

    /**
     * Both paths and the target duration are forwarded unchanged; Java neither opens the files nor
     * validates the duration.
     */
    void processRecordedAudio(@NonNull String srcAudioPath, @NonNull String dstAudioPath, float dstDuration);

    /**
     * processVideoFrame
     */
    @Nullable
    FrameData processVideoFrame(@NonNull FullImageData buff, @NonNull ProcessImageParams params, @NonNull Integer streamIdx);

    /**
     * processVideoFrame
     *
     * @param frameData    data
     * @param processImageParams effect params
     */
    @Nullable
    FrameData processVideoFrameData(@NonNull FrameData frameData, @NonNull ProcessImageParams processImageParams, @NonNull Integer streamIdx);

    /**
     * push frame data
     *
     * @param buff image data
     */
    void pushFrame(@NonNull FullImageData buff);

    /**
     * push frame data
     *
     * @param data data
     */
    void pushFrameData(@NonNull FrameData data);

    /**
     * Same input as pushFrame plus a caller-supplied frame number, passed through as a long with
     * no ordering check.
     */
    void pushFrameWithNumber(@NonNull FullImageData buff, long frameNumber);

    /**
     * @return pixel data of the required width and height
     */
    @Nullable
    Data readPixels(int width, int height);

    /**
     * Removal hands the listener reference to native code unchanged; Java keeps no registry, so
     * matching a listener to its earlier add is decided natively.
     */
    void removeCameraPoiListener(@NonNull CameraPoiListener listener);

    void removeEffectActivationCompletionListener(@NonNull EffectActivationCompletionListener listener);

    void removeEffectInfoListener(@NonNull EffectInfoListener listener);

    void removeFaceNumberListener(@NonNull FaceNumberListener listener);

    void removeFrameDataListener(@NonNull FrameDataListener listener);

    void removeFrameDurationListener(@NonNull FrameDurationListener listener);

    void removeLowLightListener(@NonNull LowLightListener listener);

    /**
     * The float is forwarded without clamping, so any value, including negative or NaN, reaches
     * native code.
     */
    void setEffectVolume(float value);

    /**
     * The texture id and source size go straight to native code; the related flag set by
     * setUseExtCamTex and the useExternalCameraTexture argument of startVideoProcessing are
     * separate calls with no link kept in Java.
     */
    void setExternalCameraTexture(int id, int sourceWidth, int sourceHeight);

    void setFaceSearchMode(@NonNull FaceSearchMode mode);

    /**
     * Forwarded as a plain int with no range check here.
     */
    void setMaxFaces(int maxFaces);

    void setRecognizerOfflineMode(boolean state);

    void setRenderConsistencyMode(@NonNull ConsistencyMode mode);

    /**
     * Sets the main render transform parameters: source rect, destination rect, zoom and mirror modes.
     *
     * @param sourceRect      Source rect
     * @param destinationRect Destination rect
     * @param zoom            Zoom mode
     * @param mirror          Mirror mode
     */
    void setRenderTransform(@NonNull PixelRect sourceRect, @NonNull PixelRect destinationRect, boolean zoom, boolean mirror);

    void setUseExtCamTex(boolean useExternalCameraTexture);

    /**
     * analyticsInfo must be a HashMap rather than any Map; the listener may be null, and all three
     * arguments cross to native code as references.
     */
    void startAnalyticsCapture(@NonNull HashMap<String, String> analyticsInfo, @NonNull AnalyticsConfig analyticsConfig, @Nullable AnalyticsListener analyticsListener);

    /**
     * Both strings are forwarded unchanged; Java does not parse or check them.
     */
    void startFramedataCapture(@NonNull String serializerUrl, @NonNull String framedataUrl);

    /**
     * Only the start call takes the timeline, frame duration, orientation and flags;
     * stopVideoProcessing takes a single flag, so these settings live on the native side between
     * the two calls.
     */
    void startVideoProcessing(long videoTimeline, long videoFrameDuration, CameraOrientation cameraOrientation, boolean useExternalCameraTexture, boolean mirrorFrameX);

    /**
     * Neither stop call checks in Java whether the matching start was made.
     */
    void stopAnalyticsCapture();

    void stopFramedataCapture();

    /**
     * stopVideoProcessing
     *
     * @param finishVideoProcessing whether video processing should be finished rather than stopped immediately
     */
    void stopVideoProcessing(boolean finishVideoProcessing);

    /**
     * update surface size
     *
     * @param width  surface size
     * @param height surface size
     */
    void surfaceChanged(int width, int height);

    /**
     * create surface
     *
     * @param width  surface size
     * @param height surface size
     */
    void surfaceCreated(int width, int height);

    /**
     * destroy surface
     */
    void surfaceDestroyed();

    /**
     * The timeout is a count of seconds passed as a long; Java applies no timeout of its own.
     */
    void writeRecordedAudio(@NonNull String audioPath, long writeTimeoutSeconds);

    /**
     * Implements EffectPlayer by wrapping a native object handle: every instance method passes
     * nativeRef as the first argument to a private native method and returns its result unchanged.
     */
    final class CppProxy implements EffectPlayer {
        /**
         * Handle to the native object, fixed for the life of the proxy; zero is rejected at
         * construction.
         */
        private final long nativeRef;
        /**
         * Set to true when the native object is released; it is read and written only by
         * _djinni_private_destroy.
         */
        private final AtomicBoolean destroyed = new AtomicBoolean(false);

        /**
         * Private and not called from Java in this class; create is native, so proxies are built
         * on the native side with the handle of the new object.
         */
        private CppProxy(long nativeRef) {
            // Zero is treated as no object, so construction fails with a RuntimeException rather
            // than yielding a proxy whose every call would pass 0.
            if (nativeRef == 0) {
                throw new RuntimeException("nativeRef is zero");
            }
            this.nativeRef = nativeRef;
        }

        /**
         * Static because no handle exists yet; the native side builds the player from the
         * configuration and returns it typed as EffectPlayer.
         */
        public static native EffectPlayer create(@NonNull EffectPlayerConfiguration configuration);

        /**
         * Releases the native object for the given handle; in this class it is called only from
         * _djinni_private_destroy.
         */
        private native void nativeDestroy(long nativeRef);

        /**
         * Every native_ method takes the handle first, then the same arguments in the same order
         * as its public counterpart.
         */
        private native void native_addCameraPoiListener(long nativeRef, @NonNull CameraPoiListener listener);

        private native void native_addEffectActivationCompletionListener(long nativeRef, @NonNull EffectActivationCompletionListener listener);

        private native void native_addEffectInfoListener(long nativeRef, @NonNull EffectInfoListener listener);

        private native void native_addFaceNumberListener(long nativeRef, @NonNull FaceNumberListener listener);

        private native void native_addFrameDataListener(long nativeRef, @NonNull FrameDataListener listener);

        private native void native_addFrameDurationListener(long nativeRef, @NonNull FrameDurationListener listener);

        private native void native_addLowLightListener(long nativeRef, @NonNull LowLightListener listener);

        private native void native_captureBlit(long nativeRef, int width, int height);

        @NonNull
        private native DebugInterface native_debugInterface(long nativeRef);

        private native long native_draw(long nativeRef);

        @Nullable
        private native Data native_drawVideoFrame(long nativeRef, @NonNull FrameData frameData, long timeFrame, @NonNull PixelFormat format);

        @Nullable
        private native Data native_drawVideoFrameAllocated(long nativeRef, @NonNull FrameData frameData, long timeFrame, @NonNull PixelFormat format, @Nullable Data buffer);

        private native long native_drawWithExternalFrameData(long nativeRef, @NonNull FrameData data);

        @NonNull
        private native EffectManager native_effectManager(long nativeRef);

        private native void native_enableAudio(long nativeRef, boolean enable);

        @NonNull
        private native Scene native_getCurrentScene(long nativeRef);

        @NonNull
        private native InputManager native_getInputManager(long nativeRef);

        @NonNull
        private native EffectPlayerPlaybackState native_getPlaybackState(long nativeRef);

        private native boolean native_isDeviceNnCompatible(long nativeRef);

        private native boolean native_isVoiceChangerConfigured(long nativeRef);

        private native void native_onVideoRecordEnd(long nativeRef);

        private native void native_onVideoRecordStart(long nativeRef, boolean preserveVideoFrames);

        private native void native_playbackPause(long nativeRef);

        private native void native_playbackPlay(long nativeRef);

        private native void native_playbackStop(long nativeRef);

        @Nullable
        private native Data native_processImage(long nativeRef, @NonNull FullImageData buff, @NonNull PixelFormat fmt, @NonNull ProcessImageParams params);

        @Nullable
        private native byte[] native_processImageData(long nativeRef, @NonNull byte[] data, int width, int height, @NonNull CameraOrientation orientation, boolean isFrontCamera, @NonNull PixelFormat inFormat, @NonNull PixelFormat outFormat, @NonNull ProcessImageParams params);

        @Nullable
        private native Data native_processImageFrameData(long nativeRef, @NonNull FrameData frameData, @NonNull PixelFormat fmt, @NonNull ProcessImageParams params);

        private native void native_processRecordedAudio(long nativeRef, @NonNull String srcAudioPath, @NonNull String dstAudioPath, float dstDuration);

        /**
         * streamIdx stays a boxed Integer across the boundary, so a null reaches native code as a
         * null reference instead of failing on unboxing in Java.
         */
        @Nullable
        private native FrameData native_processVideoFrame(long nativeRef, @NonNull FullImageData buff, @NonNull ProcessImageParams params, @NonNull Integer streamIdx);

        @Nullable
        private native FrameData native_processVideoFrameData(long nativeRef, @NonNull FrameData frameData, @NonNull ProcessImageParams processImageParams, @NonNull Integer streamIdx);

        private native void native_pushFrame(long nativeRef, @NonNull FullImageData buff);

        private native void native_pushFrameData(long nativeRef, @NonNull FrameData data);

        private native void native_pushFrameWithNumber(long nativeRef, @NonNull FullImageData buff, long frameNumber);

        @Nullable
        private native Data native_readPixels(long nativeRef, int width, int height);

        private native void native_removeCameraPoiListener(long nativeRef, @NonNull CameraPoiListener listener);

        private native void native_removeEffectActivationCompletionListener(long nativeRef, @NonNull EffectActivationCompletionListener listener);

        private native void native_removeEffectInfoListener(long nativeRef, @NonNull EffectInfoListener listener);

        private native void native_removeFaceNumberListener(long nativeRef, @NonNull FaceNumberListener listener);

        private native void native_removeFrameDataListener(long nativeRef, @NonNull FrameDataListener listener);

        private native void native_removeFrameDurationListener(long nativeRef, @NonNull FrameDurationListener listener);

        private native void native_removeLowLightListener(long nativeRef, @NonNull LowLightListener listener);

        private native void native_setEffectVolume(long nativeRef, float value);

        private native void native_setExternalCameraTexture(long nativeRef, int id, int sourceWidth, int sourceHeight);

        private native void native_setFaceSearchMode(long nativeRef, @NonNull FaceSearchMode mode);

        private native void native_setMaxFaces(long nativeRef, int maxFaces);

        private native void native_setRecognizerOfflineMode(long nativeRef, boolean state);

        private native void native_setRenderConsistencyMode(long nativeRef, @NonNull ConsistencyMode mode);

        private native void native_setRenderTransform(long nativeRef, @NonNull PixelRect sourceRect, @NonNull PixelRect destinationRect, boolean zoom, boolean mirror);

        private native void native_setUseExtCamTex(long nativeRef, boolean useExternalCameraTexture);

        private native void native_startAnalyticsCapture(long nativeRef, @NonNull HashMap<String, String> analyticsInfo, @NonNull AnalyticsConfig analyticsConfig, @Nullable AnalyticsListener analyticsListener);

        private native void native_startFramedataCapture(long nativeRef, @NonNull String serializerUrl, @NonNull String framedataUrl);

        private native void native_startVideoProcessing(long nativeRef, long videoTimeline, long videoFrameDuration, CameraOrientation cameraOrientation, boolean useExternalCameraTexture, boolean mirrorFrameX);

        private native void native_stopAnalyticsCapture(long nativeRef);

        private native void native_stopFramedataCapture(long nativeRef);

        private native void native_stopVideoProcessing(long nativeRef, boolean finishVideoProcessing);

        private native void native_surfaceChanged(long nativeRef, int width, int height);

        private native void native_surfaceCreated(long nativeRef, int width, int height);

        private native void native_surfaceDestroyed(long nativeRef);

        private native void native_writeRecordedAudio(long nativeRef, @NonNull String audioPath, long writeTimeoutSeconds);

        /**
         * Static natives with no handle argument, so they work independently of any proxy
         * instance.
         */
        public static native int versionMajor();

        public static native int versionMinor();

        /**
         * Releases the native object at most once: getAndSet(true) returns the previous flag, so
         * only the first caller sees false and runs nativeDestroy. For example, an explicit call
         * flips false to true and destroys; a later finalize sees true and skips. Two threads
         * racing here still produce exactly one nativeDestroy.
         */
        public void _djinni_private_destroy() {
            if (!this.destroyed.getAndSet(true)) {
                this.nativeDestroy(this.nativeRef);
            }
        }

        @Override
        public void addCameraPoiListener(@NonNull CameraPoiListener listener) {
            native_addCameraPoiListener(this.nativeRef, listener);
        }

        @Override
        public void addEffectActivationCompletionListener(@NonNull EffectActivationCompletionListener listener) {
            native_addEffectActivationCompletionListener(this.nativeRef, listener);
        }

        @Override
        public void addEffectInfoListener(@NonNull EffectInfoListener listener) {
            native_addEffectInfoListener(this.nativeRef, listener);
        }

        @Override
        public void addFaceNumberListener(@NonNull FaceNumberListener listener) {
            native_addFaceNumberListener(this.nativeRef, listener);
        }

        @Override
        public void addFrameDataListener(@NonNull FrameDataListener listener) {
            native_addFrameDataListener(this.nativeRef, listener);
        }

        @Override
        public void addFrameDurationListener(@NonNull FrameDurationListener listener) {
            native_addFrameDurationListener(this.nativeRef, listener);
        }

        @Override
        public void addLowLightListener(@NonNull LowLightListener listener) {
            native_addLowLightListener(this.nativeRef, listener);
        }

        @Override
        public void captureBlit(int width, int height) {
            native_captureBlit(this.nativeRef, width, height);
        }

        @Override
        @NonNull
        public DebugInterface debugInterface() {
            // The interface object comes from native code on each call; no instance is kept in the
            // proxy.
            return native_debugInterface(this.nativeRef);
        }

        @Override
        public long draw() {
            // The long is the native return value passed back unchanged; Java assigns it no
            // meaning.
            return native_draw(this.nativeRef);
        }

        @Override
        @Nullable
        public Data drawVideoFrame(@NonNull FrameData frameData, long timeFrame, @NonNull PixelFormat format) {
            // May return null; the Data object is produced natively from the frame data, time and
            // format.
            return native_drawVideoFrame(this.nativeRef, frameData, timeFrame, format);
        }

        @Override
        @Nullable
        public Data drawVideoFrameAllocated(@NonNull FrameData frameData, long timeFrame, @NonNull PixelFormat format, @Nullable Data buffer) {
            // buffer may be null; the returned Data comes from native code, and Java does not tie
            // it to the buffer passed in.
            return native_drawVideoFrameAllocated(this.nativeRef, frameData, timeFrame, format, buffer);
        }

        @Override
        public long drawWithExternalFrameData(@NonNull FrameData data) {
            return native_drawWithExternalFrameData(this.nativeRef, data);
        }

        @Override
        @NonNull
        public EffectManager effectManager() {
            return native_effectManager(this.nativeRef);
        }

        @Override
        public void enableAudio(boolean enable) {
            native_enableAudio(this.nativeRef, enable);
        }

        /**
         * Release backstop when the proxy is garbage collected: it calls the once-only destroy, so
         * an earlier explicit destroy makes it a no-op, then chains to Object.finalize.
         */
        @Override
        protected void finalize() throws Throwable {
            _djinni_private_destroy();
            super.finalize();
        }

        @Override
        @NonNull
        public Scene getCurrentScene() {
            return native_getCurrentScene(this.nativeRef);
        }

        @Override
        @NonNull
        public InputManager getInputManager() {
            return native_getInputManager(this.nativeRef);
        }

        @Override
        @NonNull
        public EffectPlayerPlaybackState getPlaybackState() {
            // Each call asks native code for the state at that moment.
            return native_getPlaybackState(this.nativeRef);
        }

        @Override
        public boolean isDeviceNnCompatible() {
            return native_isDeviceNnCompatible(this.nativeRef);
        }

        @Override
        public boolean isVoiceChangerConfigured() {
            return native_isVoiceChangerConfigured(this.nativeRef);
        }

        @Override
        public void onVideoRecordEnd() {
            native_onVideoRecordEnd(this.nativeRef);
        }

        @Override
        public void onVideoRecordStart(boolean preserveVideoFrames) {
            native_onVideoRecordStart(this.nativeRef, preserveVideoFrames);
        }

        @Override
        public void playbackPause() {
            native_playbackPause(this.nativeRef);
        }

        @Override
        public void playbackPlay() {
            native_playbackPlay(this.nativeRef);
        }

        @Override
        public void playbackStop() {
            native_playbackStop(this.nativeRef);
        }

        @Override
        @Nullable
        public Data processImage(@NonNull FullImageData buff, @NonNull PixelFormat fmt, @NonNull ProcessImageParams params) {
            return native_processImage(this.nativeRef, buff, fmt, params);
        }

        @Override
        @Nullable
        public byte[] processImageData(@NonNull byte[] data, int width, int height, @NonNull CameraOrientation orientation, boolean isFrontCamera, @NonNull PixelFormat inFormat, @NonNull PixelFormat outFormat, @NonNull ProcessImageParams params) {
            // All eight caller arguments are forwarded in declared order after the handle; the
            // byte array result may be null.
            return native_processImageData(this.nativeRef, data, width, height, orientation, isFrontCamera, inFormat, outFormat, params);
        }

        @Override
        @Nullable
        public Data processImageFrameData(@NonNull FrameData frameData, @NonNull PixelFormat fmt, @NonNull ProcessImageParams params) {
            return native_processImageFrameData(this.nativeRef, frameData, fmt, params);
        }

        @Override
        public void processRecordedAudio(@NonNull String srcAudioPath, @NonNull String dstAudioPath, float dstDuration) {
            native_processRecordedAudio(this.nativeRef, srcAudioPath, dstAudioPath, dstDuration);
        }

        @Override
        @Nullable
        public FrameData processVideoFrame(@NonNull FullImageData buff, @NonNull ProcessImageParams params, @NonNull Integer streamIdx) {
            // Returns the processed FrameData or null straight from native code.
            return native_processVideoFrame(this.nativeRef, buff, params, streamIdx);
        }

        @Override
        @Nullable
        public FrameData processVideoFrameData(@NonNull FrameData frameData, @NonNull ProcessImageParams processImageParams, @NonNull Integer streamIdx) {
            return native_processVideoFrameData(this.nativeRef, frameData, processImageParams, streamIdx);
        }

        @Override
        public void pushFrame(@NonNull FullImageData buff) {
            native_pushFrame(this.nativeRef, buff);
        }

        @Override
        public void pushFrameData(@NonNull FrameData data) {
            native_pushFrameData(this.nativeRef, data);
        }

        @Override
        public void pushFrameWithNumber(@NonNull FullImageData buff, long frameNumber) {
            // The frame number travels as a long beside the image, unchanged.
            native_pushFrameWithNumber(this.nativeRef, buff, frameNumber);
        }

        @Override
        @Nullable
        public Data readPixels(int width, int height) {
            // May return null; width and height are not compared with the surface size in Java.
            return native_readPixels(this.nativeRef, width, height);
        }

        @Override
        public void removeCameraPoiListener(@NonNull CameraPoiListener listener) {
            // Removal forwards the same reference the caller passes; no lookup is done here.
            native_removeCameraPoiListener(this.nativeRef, listener);
        }

        @Override
        public void removeEffectActivationCompletionListener(@NonNull EffectActivationCompletionListener listener) {
            native_removeEffectActivationCompletionListener(this.nativeRef, listener);
        }

        @Override
        public void removeEffectInfoListener(@NonNull EffectInfoListener listener) {
            native_removeEffectInfoListener(this.nativeRef, listener);
        }

        @Override
        public void removeFaceNumberListener(@NonNull FaceNumberListener listener) {
            native_removeFaceNumberListener(this.nativeRef, listener);
        }

        @Override
        public void removeFrameDataListener(@NonNull FrameDataListener listener) {
            native_removeFrameDataListener(this.nativeRef, listener);
        }

        @Override
        public void removeFrameDurationListener(@NonNull FrameDurationListener listener) {
            native_removeFrameDurationListener(this.nativeRef, listener);
        }

        @Override
        public void removeLowLightListener(@NonNull LowLightListener listener) {
            native_removeLowLightListener(this.nativeRef, listener);
        }

        @Override
        public void setEffectVolume(float value) {
            // Forwards the raw float without clamping.
            native_setEffectVolume(this.nativeRef, value);
        }

        @Override
        public void setExternalCameraTexture(int id, int sourceWidth, int sourceHeight) {
            native_setExternalCameraTexture(this.nativeRef, id, sourceWidth, sourceHeight);
        }

        @Override
        public void setFaceSearchMode(@NonNull FaceSearchMode mode) {
            native_setFaceSearchMode(this.nativeRef, mode);
        }

        @Override
        public void setMaxFaces(int maxFaces) {
            // No bounds check is made before the native call.
            native_setMaxFaces(this.nativeRef, maxFaces);
        }

        @Override
        public void setRecognizerOfflineMode(boolean state) {
            native_setRecognizerOfflineMode(this.nativeRef, state);
        }

        @Override
        public void setRenderConsistencyMode(@NonNull ConsistencyMode mode) {
            native_setRenderConsistencyMode(this.nativeRef, mode);
        }

        @Override
        public void setRenderTransform(@NonNull PixelRect sourceRect, @NonNull PixelRect destinationRect, boolean zoom, boolean mirror) {
            // Both rects and the zoom and mirror flags are forwarded in one native call, so all
            // four parameters are set together.
            native_setRenderTransform(this.nativeRef, sourceRect, destinationRect, zoom, mirror);
        }

        @Override
        public void setUseExtCamTex(boolean useExternalCameraTexture) {
            native_setUseExtCamTex(this.nativeRef, useExternalCameraTexture);
        }

        @Override
        public void startAnalyticsCapture(@NonNull HashMap<String, String> analyticsInfo, @NonNull AnalyticsConfig analyticsConfig, @Nullable AnalyticsListener analyticsListener) {
            // The null-allowed listener is forwarded as is.
            native_startAnalyticsCapture(this.nativeRef, analyticsInfo, analyticsConfig, analyticsListener);
        }

        @Override
        public void startFramedataCapture(@NonNull String serializerUrl, @NonNull String framedataUrl) {
            native_startFramedataCapture(this.nativeRef, serializerUrl, framedataUrl);
        }

        @Override
        public void startVideoProcessing(long videoTimeline, long videoFrameDuration, CameraOrientation cameraOrientation, boolean useExternalCameraTexture, boolean mirrorFrameX) {
            // All five parameters cross to native code unchanged; cameraOrientation is passed as
            // an object reference.
            native_startVideoProcessing(this.nativeRef, videoTimeline, videoFrameDuration, cameraOrientation, useExternalCameraTexture, mirrorFrameX);
        }

        @Override
        public void stopAnalyticsCapture() {
            native_stopAnalyticsCapture(this.nativeRef);
        }

        @Override
        public void stopFramedataCapture() {
            native_stopFramedataCapture(this.nativeRef);
        }

        @Override
        public void stopVideoProcessing(boolean finishVideoProcessing) {
            // The boolean picks the stop behaviour on the native side; Java does nothing else.
            native_stopVideoProcessing(this.nativeRef, finishVideoProcessing);
        }

        @Override
        public void surfaceChanged(int width, int height) {
            // Surface create, change and destroy only forward sizes or nothing; Java tracks no
            // surface state, so no order among them is checked here.
            native_surfaceChanged(this.nativeRef, width, height);
        }

        @Override
        public void surfaceCreated(int width, int height) {
            native_surfaceCreated(this.nativeRef, width, height);
        }

        @Override
        public void surfaceDestroyed() {
            native_surfaceDestroyed(this.nativeRef);
        }

        @Override
        public void writeRecordedAudio(@NonNull String audioPath, long writeTimeoutSeconds) {
            // Path and timeout are forwarded unchanged.
            native_writeRecordedAudio(this.nativeRef, audioPath, writeTimeoutSeconds);
        }
    }
}
