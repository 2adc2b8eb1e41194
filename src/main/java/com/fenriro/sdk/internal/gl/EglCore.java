package com.fenriro.sdk.internal.gl;

import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;

/**
 * The EGL display, config and GLES context that the surfaces of this package are made current
 * with. A GLES3 context is tried first when {@link #FLAG_TRY_GLES3} is given, else GLES2.
 */
public class EglCore {
    /**
     * A bit flag. Any other bits in flags are ignored.
     */
    public static final int FLAG_TRY_GLES3 = 2;

    final EGLDisplay mDisplay;
    final EGLConfig mConfig;
    private final EGLContext mContext;

    /**
     * @param sharedContext context to share textures with, or null
     * @param flags {@link #FLAG_TRY_GLES3} or 0
     */
    public EglCore(EGLContext sharedContext, int flags) {
        mDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        int[] version = new int[2];
        // version receives the major and minor EGL version at indices 0 and 1; nothing reads them
        // afterwards.
        check(EGL14.eglInitialize(mDisplay, version, 0, version, 1), "eglInitialize");
        int clientVersion = (flags & FLAG_TRY_GLES3) != 0 ? 3 : 2;
        EGLConfig config = chooseConfig(clientVersion == 3 ? EGLExt.EGL_OPENGL_ES3_BIT_KHR : EGL14.EGL_OPENGL_ES2_BIT);
        // With no GLES3 config, falls back to GLES2. The context is then created with the client
        // version whose config matched.
        if (config == null && clientVersion == 3) {
            clientVersion = 2;
            config = chooseConfig(EGL14.EGL_OPENGL_ES2_BIT);
        }
        check(config != null, "eglChooseConfig");
        mConfig = config;
        int[] attributes = {EGL14.EGL_CONTEXT_CLIENT_VERSION, clientVersion, EGL14.EGL_NONE};
        mContext = EGL14.eglCreateContext(mDisplay, mConfig,
                sharedContext != null ? sharedContext : EGL14.EGL_NO_CONTEXT, attributes, 0);
        check(mContext != EGL14.EGL_NO_CONTEXT, "eglCreateContext");
    }

    private EGLConfig chooseConfig(int renderableType) {
        // Asks for 8 bits per RGBA channel and a pbuffer-capable surface. Only the first match is
        // kept.
        int[] attributes = {
                EGL14.EGL_RED_SIZE, 8, EGL14.EGL_GREEN_SIZE, 8, EGL14.EGL_BLUE_SIZE, 8, EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_RENDERABLE_TYPE, renderableType,
                EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
                EGL14.EGL_NONE
        };
        EGLConfig[] configs = new EGLConfig[1];
        int[] found = new int[1];
        boolean ok = EGL14.eglChooseConfig(mDisplay, attributes, 0, configs, 0, 1, found, 0);
        // null when the call fails or nothing matches, which is what the caller's fallback tests.
        return ok && found[0] > 0 ? configs[0] : null;
    }

    void makeCurrent(EGLSurface surface) {
        check(EGL14.eglMakeCurrent(mDisplay, surface, surface, mContext), "eglMakeCurrent");
    }

    static void check(boolean ok, String call) {
        // eglGetError reports the calling thread's last error, so check right after the call it
        // describes.
        if (!ok) throw new RuntimeException(call + " failed: EGL error 0x" + Integer.toHexString(EGL14.eglGetError()));
    }

    /** Releases the context and the display; surfaces made from this core are unusable after it. */
    public void release() {
        // Unbinds first, so the context is no longer current on this thread when it is destroyed.
        EGL14.eglMakeCurrent(mDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroyContext(mDisplay, mContext);
        EGL14.eglReleaseThread();
        EGL14.eglTerminate(mDisplay);
    }
}
