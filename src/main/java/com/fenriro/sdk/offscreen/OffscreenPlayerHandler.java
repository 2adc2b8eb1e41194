/*
 * Turns calls made from any thread into Android Messages and runs them one at a time, in queue
 * order, against an OffscreenPlayerThread obtained through getThread. Each send method packs its
 * arguments into msg.obj under its own what code. The payload is a String, a Pair, a
 * SurfaceTexture or a small bundle class. handleMessage unpacks that payload and calls the
 * matching handle method on the thread. Frame messages are throttled so they do not pile up:
 * camera frames are dropped at send time if one is already pending, while skippable full image
 * frames are dropped at handling time if another is waiting. Shutdown empties the queue before it
 * is posted.
 */
package com.fenriro.sdk.offscreen;

import android.annotation.SuppressLint;
import android.graphics.SurfaceTexture;
import android.media.Image;
import android.os.Handler;
import android.os.Message;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenriro.sdk.internal.WeakHandler;
import com.fenriro.sdk.internal.utils.Logger;
import com.fenriro.sdk.types.FullImageData;

/**
 * This class is used in combination with OffscreenPlayerThread class to provide ability
 * for offscreen ef usage from any thread.
 * All calls from application thread are sent to this handler as a message.
 * This handler enqueues all messages and then renders them using separate thread.
 * Class that describes thread with offscreen player is OffscreenPlayerThread.
 */
@SuppressLint("HandlerLeak")
public class OffscreenPlayerHandler extends WeakHandler<OffscreenPlayerThread> {

    /**
     * These are the Message.what values, so each send method and its handleMessage case must use
     * the same code, and an unlisted code makes handleMessage throw.
     */
    private static final int MSG_SHUTDOWN = 0;
    private static final int MSG_LOAD_EFFECT = 1;
    private static final int MSG_UNLOAD_EFFECT = 2;
    private static final int MSG_CAMERA_IMAGE_PROCESS = 3;
    private static final int MSG_FULL_IMAGE_DATA = 4;
    private static final int MSG_CALL_JS_METHOD = 5;
    private static final int MSG_SET_LISTENER = 6;
    private static final int MSG_SET_SURFACE = 7;
    private static final int MSG_PLAYBACK_PLAY = 8;
    private static final int MSG_PLAYBACK_PAUSE = 9;
    private static final int MSG_PLAYBACK_STOP = 10;

    OffscreenPlayerHandler(final OffscreenPlayerThread thread) {
        super(thread);
    }

    /**
     * The listener and the Handler it is paired with travel together in one bundle, because a
     * Message carries a single obj.
     */
    public void sendImage2ProcessListener(ImageProcessedListener listener, Handler handler) {
        sendMessage(obtainMessage(MSG_SET_LISTENER, new ListenerArgBundle(listener, handler)));
    }

    public void sendShutdown() {
        // Passing null removes every pending callback and message, so queued frames, effect loads
        // and playback commands are discarded and the shutdown runs next rather than after them.
        removeCallbacksAndMessages(null);
        sendMessage(obtainMessage(MSG_SHUTDOWN));
    }

    public void sendLoadEffect(@NonNull final String effectName) {
        sendMessage(obtainMessage(MSG_LOAD_EFFECT, effectName));
    }

    public void sendUnloadEffect() {
        sendMessage(obtainMessage(MSG_UNLOAD_EFFECT));
    }

    public void sendImage2Process(@NonNull final Image image,
                                  @NonNull final ImageOrientation orientation,
                                  long timestamp) {
        /*
         Drop the new frame while a previous camera frame is still waiting in the queue
         */
        if (!hasMessages(MSG_CAMERA_IMAGE_PROCESS)) {
            // hasMessages sees only frames still in the queue, not the one currently being
            // handled, so at most one camera frame waits at a time.
            sendMessage(obtainMessage(MSG_CAMERA_IMAGE_PROCESS,
                    new ProcessAndroidCameraImageArgBundle(image, orientation, timestamp)));
        } else {
            // The dropped Image is closed here to free its buffer, so the caller must not use it
            // after this call.
            image.close();
        }
    }

    /**
     * In this skippable variant, if another full image message is still queued when this one is
     * handled, this one is released without rendering.
     */
    public void sendFullImage2Process(@NonNull final FullImageData imageData,
                                      @Nullable final ReleaseCallback callback,
                                      final long timestamp) {
        sendMessage(obtainMessage(MSG_FULL_IMAGE_DATA,
                new ProcessFullImageDataArgBundle(imageData, callback, timestamp, true)));
    }

    /**
     * In this non-skippable variant, the frame is always passed to the thread, even when other
     * frames are queued behind it.
     */
    public void sendFullImage2ProcessNoSkip(@NonNull final FullImageData imageData,
                                            @Nullable final ReleaseCallback callback,
                                            final long timestamp) {
        sendMessage(obtainMessage(MSG_FULL_IMAGE_DATA,
                new ProcessFullImageDataArgBundle(imageData, callback, timestamp, false)));
    }

    public void sendCallJSMethod(@NonNull final String method, @NonNull final String param) {
        sendMessage(obtainMessage(MSG_CALL_JS_METHOD, new Pair<>(method, param)));
    }

    public void sendSurfaceTexture(@NonNull final SurfaceTexture surfaceTexture) {
        sendMessage(obtainMessage(MSG_SET_SURFACE, surfaceTexture));
    }

    void sendPlaybackPlay() {
        sendMessage(obtainMessage(MSG_PLAYBACK_PLAY));
    }

    void sendPlaybackPause() {
        sendMessage(obtainMessage(MSG_PLAYBACK_PAUSE));
    }

    void sendPlaybackStop() {
        sendMessage(obtainMessage(MSG_PLAYBACK_STOP));
    }

    @Override
    public void handleMessage(final Message msg) {
        // When getThread returns null, the message is only logged and nothing else runs.
        final OffscreenPlayerThread thread = getThread();
        if (thread != null) {
            switch (msg.what) {
                case MSG_LOAD_EFFECT:
                    thread.handleLoadEffect((String) msg.obj);
                    break;
                case MSG_UNLOAD_EFFECT:
                    thread.handleUnloadEffect();
                    break;
                case MSG_CAMERA_IMAGE_PROCESS: {
                    final ProcessAndroidCameraImageArgBundle imageArg = (ProcessAndroidCameraImageArgBundle) msg.obj;
                    // The pixel format is read from the Image at handling time rather than stored
                    // in the bundle.
                    thread.handleImageProcess(imageArg.androidImage, imageArg.orientation, imageArg.androidImage.getFormat(), imageArg.timestamp);
                    break;
                }
                case MSG_FULL_IMAGE_DATA: {
                    final ProcessFullImageDataArgBundle imageArg = (ProcessFullImageDataArgBundle) msg.obj;
                    // The check happens at handling time, not at send time. With skippable frames
                    // A and B queued, A is released through its callback because B is waiting, and
                    // then B renders because nothing is behind it. A skipped frame without a
                    // callback is simply not rendered.
                    if (hasMessages(MSG_FULL_IMAGE_DATA) && imageArg.isFrameSkipable) {
                        if (imageArg.releaseCallback != null) {
                            imageArg.releaseCallback.onRelease();
                        }
                    } else {
                        thread.handleFullImageData(imageArg.data, imageArg.releaseCallback, imageArg.timestamp);
                    }
                    break;
                }
                case MSG_CALL_JS_METHOD:
                    // The cast is unchecked; sendCallJSMethod is the only sender of this code, and
                    // it puts the method first and the parameter second.
                    final Pair<String, String> methodParam = (Pair<String, String>) msg.obj;
                    thread.handleCallJsMethod(methodParam.first, methodParam.second);
                    break;
                case MSG_SHUTDOWN:
                    thread.shutdown();
                    break;
                case MSG_SET_LISTENER:
                    final ListenerArgBundle listenerArg = (ListenerArgBundle) msg.obj;
                    thread.handleSetListener(listenerArg.listener, listenerArg.handler);
                    break;
                case MSG_SET_SURFACE:
                    thread.handleSetSurface((SurfaceTexture) msg.obj);
                    break;
                case MSG_PLAYBACK_PLAY:
                    thread.handlePlaybackPlay();
                    break;
                case MSG_PLAYBACK_PAUSE:
                    thread.handlePlaybackPause();
                    break;
                case MSG_PLAYBACK_STOP:
                    thread.handlePlaybackStop();
                    break;
                default:
                    // This is reached only when a Message with a code outside this handler's
                    // constants is posted to it.
                    throw new RuntimeException("unknown message " + msg.what);
            }
        } else {
            Logger.w("No render thread");
        }
    }

    /**
     * Carries both arguments of sendImage2ProcessListener through a single Message.
     */
    private static class ListenerArgBundle {
        private final ImageProcessedListener listener;
        private final Handler handler;

        public ListenerArgBundle(ImageProcessedListener listener, Handler handler) {
            this.listener = listener;
            this.handler = handler;
        }
    }

    private static class ProcessFullImageDataArgBundle {
        private final FullImageData data;
        private final ReleaseCallback releaseCallback;
        private final long timestamp;
        /**
         * This is true when the frame comes from sendFullImage2Process and false when it comes
         * from sendFullImage2ProcessNoSkip.
         */
        private final boolean isFrameSkipable;

        public ProcessFullImageDataArgBundle(@NonNull final FullImageData data,
                                             @Nullable final ReleaseCallback releaseCallback,
                                             final long timestamp,
                                             final boolean isFrameSkipable) {
            this.data = data;
            this.releaseCallback = releaseCallback;
            this.timestamp = timestamp;
            this.isFrameSkipable = isFrameSkipable;
        }
    }

    /**
     * Holds the camera Image with its orientation and timestamp until handleMessage unpacks them.
     */
    private static class ProcessAndroidCameraImageArgBundle {
        private final Image androidImage;
        private final ImageOrientation orientation;
        private final long timestamp;


        public ProcessAndroidCameraImageArgBundle(@NonNull final Image androidImage,
                                                  @NonNull final ImageOrientation orientation,
                                                  final long timestamp) {
            this.androidImage = androidImage;
            this.orientation = orientation;
            this.timestamp = timestamp;
        }
    }
}
