/*
 * Pairs a new RGBA texture with a framebuffer that renders into it, so the texture can be drawn
 * into and then sampled. The size is fixed at creation, and the getters expose the ids for
 * binding.
 */
package com.fenriro.sdk.internal.gl;

import android.opengl.GLES20;

/** A framebuffer drawing into an RGBA texture of its size. Made and used with the GLES context current. */
public class RenderBuffer {
    private final int mFrameBufferId;
    private final int mTextureId;
    private final int mWidth;
    private final int mHeight;

    private RenderBuffer(int frameBufferId, int textureId, int width, int height) {
        mFrameBufferId = frameBufferId;
        mTextureId = textureId;
        mWidth = width;
        mHeight = height;
    }

    /** A new framebuffer and texture of this size; leaves the default framebuffer bound. */
    public static RenderBuffer prepareFrameBuffer(int width, int height) {
        int[] id = new int[1];
        GLES20.glGenTextures(1, id, 0);
        int texture = id[0];
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
        // Null data allocates width × height × 4 bytes of storage and leaves it uninitialised.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        // No mipmaps are made, so the minifying filter must not use them, or the texture would be
        // incomplete.
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        // The same array is reused here; the texture id was already copied out of it.
        GLES20.glGenFramebuffers(1, id, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, id[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture, 0);
        // Callers bind getFrameBufferId themselves before drawing into it.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        return new RenderBuffer(id[0], texture, width, height);
    }

    public int getFrameBufferId() {
        return mFrameBufferId;
    }

    public int getTextureId() {
        return mTextureId;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    /** Deletes the framebuffer and its texture. */
    public void clear() {
        GLES20.glDeleteFramebuffers(1, new int[] {mFrameBufferId}, 0);
        // The object is unusable after this call.
        GLES20.glDeleteTextures(1, new int[] {mTextureId}, 0);
    }
}
