/*
 * Stand-in for the effect SDK's native engine (a renderer that these machines lack): Robolectric shadows of the
 * CppProxy natives that the app and the offscreen player reach, so the SDK's own Java runs unchanged. It applies no
 * effect and checks no token; it keeps what it was asked. create gives a player (printing a line); load / loadAsync give one effect per
 * path and make it current; unload clears it; callJsMethod keeps (url, method, param) in order and prints
 * "engine: <folder> <method>(<param>)"; pushFrame and pushFrameWithNumber read the frame at once (and tell its
 * releaser); draw returns 0, and after an RGBA frame pushed with a number it draws that frame, its pixels unchanged,
 * into the framebuffer bound (over the viewport, turned upright by its camera orientation), with the GLES context
 * current; readPixels answers the last frame pushed as RGBA, unchanged. The other natives do nothing.
 * Registered in src/test/resources/robolectric.properties, with com.fenriro.sdk instrumented.
 */
package stubs.engine;

import com.fenriro.sdk.effect_player.Effect;
import com.fenriro.sdk.effect_player.EffectManager;
import com.fenriro.sdk.effect_player.EffectPlayer;
import com.fenriro.sdk.effect_player.EffectPlayerConfiguration;
import com.fenriro.sdk.types.Data;
import com.fenriro.sdk.internal.gl.GLFullRectTexture;
import com.fenriro.sdk.types.FullImageData;
import com.fenriro.sdk.utils.ImageReleaser;
import android.graphics.PixelFormat;
import android.opengl.GLES20;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.*;
import java.util.concurrent.atomic.AtomicLong;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

public final class EngineStandIn {
    /** Each JS call the engine received, in order: {url, method, param}. */
    public static final List<String[]> jsCalls = Collections.synchronizedList(new ArrayList<>());
    /** How many frames were pushed into players, and the size of the last one. */
    public static int framesPushed;
    public static android.util.Size lastFrameSize;

    private static final AtomicLong nextRef = new AtomicLong(1);

    public static void reset() {
        jsCalls.clear();
        framesPushed = 0;
        lastFrameSize = null;
    }

    @SuppressWarnings("unchecked")
    private static <T> T proxy(String type) {
        try {
            return (T) ReflectionHelpers.callConstructor(Class.forName("com.fenriro.sdk.effect_player." + type + "$CppProxy"),
                    ClassParameter.from(long.class, nextRef.getAndIncrement()));
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implements(className = "com.fenriro.sdk.effect_player.EffectPlayer$CppProxy", isInAndroidSdk = false)
    public static class ShadowPlayer {
        private EffectManager manager;
        /** The last frame pushed, kept to answer readPixels. */
        private Frame lastFrame;

        @Implementation
        protected static EffectPlayer create(EffectPlayerConfiguration configuration) {
            System.out.println("engine: player created, effect size " + configuration.getFxWidth() + "x" + configuration.getFxHeight());
            return proxy("EffectPlayer");
        }

        @Implementation
        protected synchronized EffectManager native_effectManager(long ref) {
            if (manager == null) manager = proxy("EffectManager");
            return manager;
        }

        @Implementation
        protected void native_pushFrame(long ref, FullImageData frame) {
            synchronized (EngineStandIn.class) {
                framesPushed++;
                lastFrameSize = frame.getSize();
            }
            lastFrame = Frame.of(frame);
            ImageReleaser releaser = ReflectionHelpers.getField(frame, "imageReleaser");
            if (releaser != null) releaser.release();
        }

        /** The last RGBA frame pushed with a number: its pixels, size and camera angle; and what draws it. */
        private ByteBuffer framePixels;
        private int frameWidth, frameHeight, frameAngle;
        private GLFullRectTexture drawer;

        @Implementation
        protected void native_pushFrameWithNumber(long ref, FullImageData frame, long frameNumber) {
            if (frame.getPixelFormat() == PixelFormat.RGBA_8888) {
                ByteBuffer pixels = ((ByteBuffer) ReflectionHelpers.getField(frame, "plane0")).duplicate().clear();
                framePixels = ByteBuffer.allocateDirect(pixels.capacity()).put(pixels).rewind();
                frameWidth = frame.getSize().getWidth();
                frameHeight = frame.getSize().getHeight();
                frameAngle = frame.getOrientation().getCameraOrientation().ordinal() * 90;
            }
            native_pushFrame(ref, frame);
        }

        @Implementation
        protected long native_draw(long ref) {
            if (framePixels == null) return 0;
            if (drawer == null) drawer = new GLFullRectTexture(false);
            int[] texture = new int[1];
            GLES20.glGenTextures(1, texture, 0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture[0]);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_NEAREST);
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, frameWidth, frameHeight, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, framePixels);
            // The effect's texture coordinates turned clockwise by the camera's angle about the centre give the frame's.
            int turns = frameAngle / 90, c = new int[] {1, 0, -1, 0}[turns], s = new int[] {0, -1, 0, 1}[turns];
            drawer.draw(texture[0], new float[] {c, s, 0, 0, -s, c, 0, 0, 0, 0, 1, 0, 0.5f * (1 - c + s), 0.5f * (1 - s - c), 0, 1});
            GLES20.glDeleteTextures(1, texture, 0);
            return 0;
        }

        @Implementation
        protected Data native_readPixels(long ref, int width, int height) {
            if (lastFrame == null || lastFrame.size.getWidth() != width || lastFrame.size.getHeight() != height) return null;
            return new Data(ByteBuffer.wrap(lastFrame.rgba()));
        }
    }

    /** A pushed frame's size, planes (copied, as its releaser is told at once) and strides; made RGBA only when read. */
    private record Frame(android.util.Size size, ByteBuffer[] planes, int[] rows, int[] pixels) {
        static Frame of(FullImageData frame) {
            ByteBuffer[] planes = new ByteBuffer[3];
            int[] rows = new int[3], pixels = new int[3];
            for (int i = 0; i < 3; i++) {
                ByteBuffer plane = ReflectionHelpers.getField(frame, "plane" + i);
                if (plane != null) planes[i] = ByteBuffer.allocate(plane.capacity()).put(plane.duplicate().clear());
                rows[i] = ReflectionHelpers.getField(frame, "rowStride" + i);
                pixels[i] = ReflectionHelpers.getField(frame, "pixelStride" + i);
            }
            return new Frame(frame.getSize(), planes, rows, pixels);
        }

        /** The frame as RGBA rows: packed RGBA copied, YUV 4:2:0 planes (any strides) converted with BT.601. */
        byte[] rgba() {
            int w = size.getWidth(), h = size.getHeight();
            byte[] out = new byte[w * h * 4];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int o = (y * w + x) * 4;
                    if (planes[1] == null) {
                        for (int c = 0; c < 4; c++) out[o + c] = planes[0].get(y * rows[0] + x * 4 + c);
                        continue;
                    }
                    int luma = planes[0].get(y * rows[0] + x * pixels[0]) & 0xFF;
                    int u = (planes[1].get(y / 2 * rows[1] + x / 2 * pixels[1]) & 0xFF) - 128;
                    int v = (planes[2].get(y / 2 * rows[2] + x / 2 * pixels[2]) & 0xFF) - 128;
                    out[o] = clamp(luma + 1.402 * v);
                    out[o + 1] = clamp(luma - 0.344 * u - 0.714 * v);
                    out[o + 2] = clamp(luma + 1.772 * u);
                    out[o + 3] = (byte) 255;
                }
            }
            return out;
        }

        private static byte clamp(double value) {
            return (byte) Math.max(0, Math.min(255, Math.round(value)));
        }
    }

    @Implements(className = "com.fenriro.sdk.effect_player.EffectManager$CppProxy", isInAndroidSdk = false)
    public static class ShadowManager {
        private final Map<String, Effect> loaded = new HashMap<>();
        private Effect current;

        @Implementation
        protected synchronized Effect native_load(long ref, String path) {
            current = loaded.computeIfAbsent(path, p -> {
                Effect effect = proxy("Effect");
                ((ShadowEffect) Shadow.extract(effect)).url = p;
                return effect;
            });
            return current;
        }

        @Implementation
        protected Effect native_loadAsync(long ref, String path) {
            return native_load(ref, path);
        }

        @Implementation
        protected synchronized void native_unload(long ref, Effect effect) {
            loaded.values().remove(effect);
            if (current == effect) current = null;
        }

        @Implementation
        protected synchronized Effect native_current(long ref) {
            return current;
        }
    }

    @Implements(className = "com.fenriro.sdk.effect_player.Effect$CppProxy", isInAndroidSdk = false)
    public static class ShadowEffect {
        private String url;

        @Implementation
        protected String native_url(long ref) {
            return url;
        }

        @Implementation
        protected void native_callJsMethod(long ref, String method, String param) {
            jsCalls.add(new String[] {url, method, param});
            System.out.println("engine: " + new File(url).getName() + " " + method + "(" + param + ")");
        }
    }
}
