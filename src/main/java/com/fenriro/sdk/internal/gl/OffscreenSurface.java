package com.fenriro.sdk.internal.gl;

import android.opengl.EGL14;
import android.opengl.EGLSurface;

/** A pbuffer surface of the given size, to make an {@link EglCore}'s context current without a window. */
public class OffscreenSurface {
    private final EglCore mEglCore;
    private final EGLSurface mSurface;

    public OffscreenSurface(EglCore eglCore, int width, int height) {
        mEglCore = eglCore;
        int[] attributes = {EGL14.EGL_WIDTH, width, EGL14.EGL_HEIGHT, height, EGL14.EGL_NONE};
        // Width and height in pixels. Display and config come from the core, so the surface is
        // valid only while the core is.
        mSurface = EGL14.eglCreatePbufferSurface(eglCore.mDisplay, eglCore.mConfig, attributes, 0);
        EglCore.check(mSurface != EGL14.EGL_NO_SURFACE, "eglCreatePbufferSurface");
    }

    public void makeCurrent() {
        mEglCore.makeCurrent(mSurface);
    }
}
