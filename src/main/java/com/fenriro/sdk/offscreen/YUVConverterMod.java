package com.fenriro.sdk.offscreen;

import android.opengl.GLES20;

import com.fenriro.sdk.internal.gl.GLFullRectTexture;
import com.fenriro.sdk.internal.gl.RenderBuffer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Converts an RGBA texture into a YUV 4:2:0 frame of this converter's size, written as NV21 into
 * the caller's buffer: the Y plane (width x height bytes), then V and U interleaved, each the mean of
 * a 2x2 block. The GPU turns each pixel into BT.601 full-range Y, U, V (as JPEG does) while sampling
 * the texture through the orientation's matrix; the planes are packed from its read-back. Used on
 * the thread whose GLES context is current.
 */
class YUVConverterMod {
    /**
     * The Y weights sum to 1 and each chroma row sums to 0, so grey comes out with U = V = 0.5,
     * about byte 128.
     */
    private static final String YUV_SHADER = ""
            + "precision highp float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform sampler2D uTexture;\n"
            + "void main() {\n"
            + "    vec3 c = texture2D(uTexture, vTexCoord).rgb;\n"
            + "    gl_FragColor = vec4(dot(c, vec3(0.299, 0.587, 0.114)),\n"
            + "            dot(c, vec3(-0.168736, -0.331264, 0.5)) + 0.5,\n"
            + "            dot(c, vec3(0.5, -0.418688, -0.081312)) + 0.5, 1.0);\n"
            + "}\n";

    private final int mWidth;
    private final int mHeight;
    private final RenderBuffer mTarget;
    private final GLFullRectTexture mDrawer;
    private final ByteBuffer mPixels;

    YUVConverterMod(int width, int height) {
        mWidth = width;
        mHeight = height;
        mTarget = RenderBuffer.prepareFrameBuffer(width, height);
        mDrawer = new GLFullRectTexture(GLES20.GL_TEXTURE_2D, YUV_SHADER);
        // Four bytes per pixel of read-back: R holds Y, G holds U and B holds V.
        mPixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
    }

    int getWidth() {
        return mWidth;
    }

    int getHeight() {
        return mHeight;
    }

    /**
     * Writes the texture as NV21 into output from its index 0 on (its position is left as it is).
     *
     * @param matrix texture-coordinate matrix from the output onto the texture
     * @param mode   {@link ImageOrientation#CONVERTER_MODE_MIRROR} mirrors the output left to right
     */
    void convert(int textureId, ByteBuffer output, float[] matrix, int mode) {
        float[] m = matrix;
        if (mode == ImageOrientation.CONVERTER_MODE_MIRROR) {
            // matrix times the flip x -> 1 - x
            m = matrix.clone();
            // Negating column 0 and adding it to column 3 multiplies by the flip's columns (-1, 0,
            // 0, 0) and (1, 0, 0, 1).
            for (int i = 0; i < 4; i++) {
                m[12 + i] += m[i];
                m[i] = -m[i];
            }
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mTarget.getFrameBufferId());
        GLES20.glViewport(0, 0, mWidth, mHeight);
        mDrawer.draw(textureId, m);
        // Resets the position so each read-back fills mPixels from its start.
        mPixels.clear();
        GLES20.glReadPixels(0, 0, mWidth, mHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, mPixels);

        int pixels = mWidth * mHeight;
        for (int i = 0; i < pixels; i++) {
            // Absolute puts need output to hold width * height + (width / 2) * (height / 2) * 2
            // bytes, which is 460800 for 640x480.
            output.put(i, mPixels.get(i * 4));
        }
        int chroma = pixels;
        // Odd sizes drop the last row or column from chroma: 5x3 gives 2x1 blocks.
        for (int y = 0; y + 1 < mHeight; y += 2) {
            for (int x = 0; x + 1 < mWidth; x += 2) {
                output.put(chroma++, blockMean(x, y, 2)); // V
                output.put(chroma++, blockMean(x, y, 1)); // U
            }
        }
    }

    private byte blockMean(int x, int y, int channel) {
        int at = (y * mWidth + x) * 4 + channel;
        int below = at + mWidth * 4;
        int sum = (mPixels.get(at) & 0xff) + (mPixels.get(at + 4) & 0xff)
                + (mPixels.get(below) & 0xff) + (mPixels.get(below + 4) & 0xff);
        // Adding 2 rounds to nearest: a sum of 6 gives 2, a sum of 5 gives 1, and 1020 gives 255.
        return (byte) ((sum + 2) / 4);
    }

    /** Deletes the GLES objects; the converter is not used after it. */
    void clear() {
        mTarget.clear();
        mDrawer.release();
    }
}
