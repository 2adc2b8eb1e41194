package com.fenriro.sdk.internal.gl;

import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;

/** A window surface over a SurfaceTexture: what is drawn into it reaches the texture's consumer on each swap. */
public class WindowSurface {
    private final EglCore mEglCore;
    private final EGLSurface mSurface;

    public WindowSurface(EglCore eglCore, SurfaceTexture surfaceTexture) {
        mEglCore = eglCore;
        int[] attributes = {EGL14.EGL_NONE};
        // A SurfaceTexture is accepted as the window; every swap sends a frame to its consumer.
        mSurface = EGL14.eglCreateWindowSurface(eglCore.mDisplay, eglCore.mConfig, surfaceTexture, attributes, 0);
        EglCore.check(mSurface != null && mSurface != EGL14.EGL_NO_SURFACE, "eglCreateWindowSurface");
    }

    public void makeCurrent() {
        mEglCore.makeCurrent(mSurface);
    }

    /** The time the consumer sees for the next frame swapped, in nanoseconds. */
    public void setPresentationTime(long nanoseconds) {
        // Applies to the next swapBuffers, so call it before that.
        EGLExt.eglPresentationTimeANDROID(mEglCore.mDisplay, mSurface, nanoseconds);
    }

    public void swapBuffers() {
        // Needs this surface current on the calling thread.
        EGL14.eglSwapBuffers(mEglCore.mDisplay, mSurface);
    }

    /** Destroys the EGL surface; the SurfaceTexture stays with its owner. */
    public void release() {
        EGL14.eglDestroySurface(mEglCore.mDisplay, mSurface);
    }
}
