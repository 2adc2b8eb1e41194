package com.fenriro.utils;

import android.opengl.GLES31;

/**
 * GL helpers of the compute library: compute program compilation and GL error checks.
 */
public final class GlUtils {
    private GlUtils() {
    }

    /**
     * Compiles and links one GL_COMPUTE_SHADER; throws with the GL log and the source on failure.
     */
    public static int createComputeProgram(String source) {
        int shader = GLES31.glCreateShader(GLES31.GL_COMPUTE_SHADER);
        GLES31.glShaderSource(shader, source);
        GLES31.glCompileShader(shader);
        int[] status = new int[1];
        GLES31.glGetShaderiv(shader, GLES31.GL_COMPILE_STATUS, status, 0);
        // A status of 0 is GL_FALSE.
        if (status[0] == 0) {
            String log = GLES31.glGetShaderInfoLog(shader);
            GLES31.glDeleteShader(shader);
            throw new RuntimeException("Compute shader compile error: " + log + "\n" + source);
        }
        int program = GLES31.glCreateProgram();
        GLES31.glAttachShader(program, shader);
        GLES31.glLinkProgram(program);
        // Deleting an attached shader only flags it, and GL frees it together with the program.
        GLES31.glDeleteShader(shader);
        GLES31.glGetProgramiv(program, GLES31.GL_LINK_STATUS, status, 0);
        if (status[0] == 0) {
            String log = GLES31.glGetProgramInfoLog(program);
            // Deleted before throwing, so a failed link leaves no program behind.
            GLES31.glDeleteProgram(program);
            throw new RuntimeException("Compute program link error: " + log);
        }
        return program;
    }

    /**
     * Throws if GL reports an error, naming the tag and every pending error code.
     */
    public static void checkGlError(String tag) {
        StringBuilder errors = new StringBuilder();
        // glGetError returns one flag per call. Draining them all keeps old errors from surfacing
        // at a later tag.
        for (int error = GLES31.glGetError(); error != GLES31.GL_NO_ERROR; error = GLES31.glGetError()) {
            errors.append(" 0x").append(Integer.toHexString(error));
        }
        if (errors.length() > 0) {
            throw new RuntimeException(tag + ": glError" + errors);
        }
    }
}
