/*
 * Draws one texture across the whole viewport of the bound framebuffer with a single GLES2
 * program. The constructor compiles and links a fixed vertex shader with the chosen fragment
 * shader, looks up the attribute and uniform locations, and uploads the four-corner strip into a
 * vertex buffer once. Each draw binds that state, sets the uniforms and draws four vertices, then
 * unbinds everything again. Construction, draw and release must all run with the same GLES context
 * current.
 */
package com.fenriro.sdk.internal.gl;

import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws a texture over the whole viewport. The texture coordinates (0..1, origin bottom-left) go
 * through a 4x4 column-major matrix first, so the texture can be drawn flipped or turned. Its
 * program, vertex buffer and draw need the GLES context current.
 */
public class GLFullRectTexture {
    /**
     * Maps each corner from -1..1 to 0..1 before the matrix: (-1,-1) becomes (0,0) and (1,1)
     * becomes (1,1), so an identity matrix draws the texture upright and unscaled.
     */
    private static final String VERTEX_SHADER = ""
            + "attribute vec2 aPosition;\n"
            + "uniform mat4 uTexMatrix;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n"
            + "    gl_Position = vec4(aPosition, 0.0, 1.0);\n"
            + "    vTexCoord = (uTexMatrix * vec4(aPosition * 0.5 + 0.5, 0.0, 1.0)).xy;\n"
            + "}\n";
    /**
     * Its sampler2D is swapped for samplerExternalOES by the external-texture constructor, so that
     * type name must stay spelled exactly this way.
     */
    private static final String FRAGMENT_SHADER = ""
            + "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform sampler2D uTexture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(uTexture, vTexCoord);\n"
            + "}\n";
    /** A triangle strip over the whole viewport. */
    private static final float[] RECT = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};

    /**
     * The texture target bound in draw; it must match the kind of texture ids passed to draw.
     */
    private final int mTarget;
    private final int mProgram;
    private final int mPositionLocation;
    private final int mMatrixLocation;
    private final int mTextureLocation;
    private final int mVertexBuffer;

    /** @param externalTexture whether the textures drawn are external (camera) ones rather than 2D */
    public GLFullRectTexture(boolean externalTexture) {
        // The extension directive has to come before any other shader code, and the replace
        // changes only the sampler type, so uTexture and vTexCoord keep the names looked up below.
        this(externalTexture ? GLES11Ext.GL_TEXTURE_EXTERNAL_OES : GLES20.GL_TEXTURE_2D, externalTexture
                ? "#extension GL_OES_EGL_image_external : require\n"
                        + FRAGMENT_SHADER.replace("sampler2D", "samplerExternalOES")
                : FRAGMENT_SHADER);
    }

    /**
     * With a fragment shader of one's own, reading the texture as {@code uTexture} at
     * {@code vTexCoord}.
     */
    public GLFullRectTexture(int textureTarget, String fragmentShader) {
        mTarget = textureTarget;
        mProgram = GLES20.glCreateProgram();
        int vertexShader = compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int pixelShader = compile(GLES20.GL_FRAGMENT_SHADER, fragmentShader);
        GLES20.glAttachShader(mProgram, vertexShader);
        GLES20.glAttachShader(mProgram, pixelShader);
        GLES20.glLinkProgram(mProgram);
        // Deleting after linking only marks the shaders; the linked program keeps working and
        // frees them when it is deleted.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(pixelShader);
        int[] status = new int[1];
        GLES20.glGetProgramiv(mProgram, GLES20.GL_LINK_STATUS, status, 0);
        // A failed link throws before any location is read.
        if (status[0] != GLES20.GL_TRUE) throw new RuntimeException("program link failed");
        // A location of -1 means the name is absent from the program; GL ignores uniform calls
        // made at -1.
        mPositionLocation = GLES20.glGetAttribLocation(mProgram, "aPosition");
        mMatrixLocation = GLES20.glGetUniformLocation(mProgram, "uTexMatrix");
        mTextureLocation = GLES20.glGetUniformLocation(mProgram, "uTexture");

        // GL reads the data from native memory, so the buffer is direct and in native byte order:
        // 8 floats of 4 bytes, 32 bytes in all.
        FloatBuffer rect = ByteBuffer.allocateDirect(RECT.length * Float.BYTES).order(ByteOrder.nativeOrder()).asFloatBuffer();
        rect.put(RECT).rewind();
        int[] buffer = new int[1];
        GLES20.glGenBuffers(1, buffer, 0);
        mVertexBuffer = buffer[0];
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mVertexBuffer);
        GLES20.glBufferData(GLES20.GL_ARRAY_BUFFER, RECT.length * Float.BYTES, rect, GLES20.GL_STATIC_DRAW);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // A failed compile throws with the driver's info log.
        if (status[0] != GLES20.GL_TRUE) throw new RuntimeException("shader compile failed: " + GLES20.glGetShaderInfoLog(shader));
        return shader;
    }

    /** Draws the texture over the viewport of the bound framebuffer, its coordinates through the matrix. */
    public void draw(int textureId, float[] texMatrix) {
        GLES20.glUseProgram(mProgram);
        // Unit 0 is chosen here, and uTexture is set to 0 so the sampler reads that unit.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(mTarget, textureId);
        GLES20.glUniform1i(mTextureLocation, 0);
        // GLES2 requires the transpose argument to be false, so the 16 floats must already be
        // column-major.
        GLES20.glUniformMatrix4fv(mMatrixLocation, 1, false, texMatrix, 0);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, mVertexBuffer);
        GLES20.glEnableVertexAttribArray(mPositionLocation);
        // Two floats per vertex, tightly packed, read from offset 0 of the bound vertex buffer.
        GLES20.glVertexAttribPointer(mPositionLocation, 2, GLES20.GL_FLOAT, false, 0, 0);
        // The four-vertex strip forms two triangles, (-1,-1),(1,-1),(-1,1) and
        // (1,-1),(-1,1),(1,1), which together cover the viewport.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Binding 0 for attribute, buffer, texture and program leaves no state behind for other GL
        // code on this context.
        GLES20.glDisableVertexAttribArray(mPositionLocation);
        GLES20.glBindBuffer(GLES20.GL_ARRAY_BUFFER, 0);
        GLES20.glBindTexture(mTarget, 0);
        GLES20.glUseProgram(0);
    }

    /**
     * The textures passed to draw are not deleted; they stay with their owners.
     */
    public void release() {
        GLES20.glDeleteProgram(mProgram);
        GLES20.glDeleteBuffers(1, new int[] {mVertexBuffer}, 0);
    }
}
