/*
 * Stand-in for Android's GLES20 on a device GPU: a Robolectric shadow handing the calls to Mesa's GLES (llvmpipe,
 * or softpipe as ShadowEGL14 picks; on the CPU) through LWJGL. Calls written GLES30.x or GLES31.x for a method
 * GLES20 declares land here too.
 */
package stubs.gpu;

import java.lang.ref.Reference;
import java.nio.Buffer;
import java.util.Arrays;
import org.lwjgl.opengles.GLES31; // LWJGL's; Android's GLES20 is named in full
import org.lwjgl.system.MemoryUtil;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(android.opengl.GLES20.class)
public class ShadowGLES20 {
    @Implementation protected static void glBindTexture(int target, int texture) { GLES31.glBindTexture(target, texture); }
    @Implementation protected static void glTexParameteri(int target, int pname, int param) { GLES31.glTexParameteri(target, pname, param); }
    @Implementation protected static void glBindFramebuffer(int target, int framebuffer) { GLES31.glBindFramebuffer(target, framebuffer); }
    @Implementation protected static void glViewport(int x, int y, int width, int height) { GLES31.glViewport(x, y, width, height); }
    @Implementation protected static void glClear(int mask) { GLES31.glClear(mask); }
    @Implementation protected static int glGetAttribLocation(int program, String name) { return GLES31.glGetAttribLocation(program, name); }
    @Implementation protected static int glGetUniformLocation(int program, String name) { return GLES31.glGetUniformLocation(program, name); }
    @Implementation protected static void glUniform1i(int location, int x) { GLES31.glUniform1i(location, x); }
    @Implementation protected static void glActiveTexture(int texture) { GLES31.glActiveTexture(texture); }
    @Implementation protected static void glEnableVertexAttribArray(int index) { GLES31.glEnableVertexAttribArray(index); }
    @Implementation protected static void glDisableVertexAttribArray(int index) { GLES31.glDisableVertexAttribArray(index); }
    @Implementation protected static void glDrawArrays(int mode, int first, int count) { GLES31.glDrawArrays(mode, first, count); }

    @Implementation
    protected static void glFramebufferTexture2D(int target, int attachment, int textarget, int texture, int level) {
        GLES31.glFramebufferTexture2D(target, attachment, textarget, texture, level);
    }

    @Implementation
    protected static void glGenTextures(int n, int[] textures, int offset) {
        int[] ids = new int[n];
        GLES31.glGenTextures(ids);
        // An array too short for n names fails here with ArrayIndexOutOfBoundsException from
        // arraycopy, unlike Android, which throws IllegalArgumentException.
        System.arraycopy(ids, 0, textures, offset, n);
    }

    @Implementation
    protected static void glDeleteTextures(int n, int[] textures, int offset) {
        // Fewer than n names after offset are zero-padded here by copyOfRange, and GL skips name
        // 0, unlike Android, which throws IllegalArgumentException.
        GLES31.glDeleteTextures(Arrays.copyOfRange(textures, offset, offset + n));
    }

    @Implementation
    protected static void glGenFramebuffers(int n, int[] framebuffers, int offset) {
        int[] ids = new int[n];
        GLES31.glGenFramebuffers(ids);
        System.arraycopy(ids, 0, framebuffers, offset, n);
    }

    @Implementation
    protected static void glDeleteFramebuffers(int n, int[] framebuffers, int offset) {
        GLES31.glDeleteFramebuffers(Arrays.copyOfRange(framebuffers, offset, offset + n));
    }

    @Implementation
    protected static void glUniformMatrix4fv(int location, int count, boolean transpose, float[] value, int offset) {
        // A value array shorter than offset + 16 * count is zero-padded here by copyOfRange,
        // unlike Android, which throws IllegalArgumentException.
        GLES31.glUniformMatrix4fv(location, transpose, Arrays.copyOfRange(value, offset, offset + 16 * count));
    }

    /** The offset form: the attribute is read from the bound array buffer. */
    @Implementation
    protected static void glVertexAttribPointer(int index, int size, int type, boolean normalized, int stride, int offset) {
        GLES31.glVertexAttribPointer(index, size, type, normalized, stride, offset);
    }

    /** pixels from its position, a direct buffer (null leaves the texture unfilled). */
    @Implementation
    protected static void glTexImage2D(int target, int level, int internalformat, int width, int height, int border,
                                       int format, int type, Buffer pixels) {
        GLES31.nglTexImage2D(target, level, internalformat, width, height, border, format, type,
            pixels == null ? 0L : MemoryUtil.memAddress(pixels));
        Reference.reachabilityFence(pixels);
    }

    /** Into a direct buffer, from its position. */
    @Implementation
    protected static void glReadPixels(int x, int y, int width, int height, int format, int type, Buffer pixels) {
        GLES31.nglReadPixels(x, y, width, height, format, type, MemoryUtil.memAddress(pixels));
        Reference.reachabilityFence(pixels);
    }

    @Implementation protected static int glCreateShader(int type) { return GLES31.glCreateShader(type); }
    @Implementation protected static void glShaderSource(int shader, String source) { GLES31.glShaderSource(shader, source); }
    @Implementation protected static void glCompileShader(int shader) { GLES31.glCompileShader(shader); }
    @Implementation protected static String glGetShaderInfoLog(int shader) { return GLES31.glGetShaderInfoLog(shader); }
    @Implementation protected static void glDeleteShader(int shader) { GLES31.glDeleteShader(shader); }
    @Implementation protected static int glCreateProgram() { return GLES31.glCreateProgram(); }
    @Implementation protected static void glAttachShader(int program, int shader) { GLES31.glAttachShader(program, shader); }
    @Implementation protected static void glLinkProgram(int program) { GLES31.glLinkProgram(program); }
    @Implementation protected static void glUseProgram(int program) { GLES31.glUseProgram(program); }
    @Implementation protected static void glDeleteProgram(int program) { GLES31.glDeleteProgram(program); }
    @Implementation protected static boolean glIsProgram(int program) { return GLES31.glIsProgram(program); }
    @Implementation protected static void glBindBuffer(int target, int buffer) { GLES31.glBindBuffer(target, buffer); }
    @Implementation protected static int glGetError() { return GLES31.glGetError(); }

    @Implementation
    protected static void glGetShaderiv(int shader, int pname, int[] params, int offset) {
        params[offset] = GLES31.glGetShaderi(shader, pname);
    }

    @Implementation
    protected static void glGetProgramiv(int program, int pname, int[] params, int offset) {
        params[offset] = GLES31.glGetProgrami(program, pname);
    }

    @Implementation
    protected static void glGenBuffers(int n, int[] buffers, int offset) {
        int[] ids = new int[n];
        GLES31.glGenBuffers(ids);
        System.arraycopy(ids, 0, buffers, offset, n);
    }

    @Implementation
    protected static void glDeleteBuffers(int n, int[] buffers, int offset) {
        GLES31.glDeleteBuffers(Arrays.copyOfRange(buffers, offset, offset + n));
    }

    /** size bytes from data's position, a direct buffer (LWJGL reads direct memory only); null data leaves the store unfilled. */
    @Implementation
    protected static void glBufferData(int target, int size, Buffer data, int usage) {
        GLES31.nglBufferData(target, size, data == null ? 0L : MemoryUtil.memAddress(data), usage);
        Reference.reachabilityFence(data);
    }

    @Implementation protected static String glGetString(int name) { return GLES31.glGetString(name); }
    @Implementation protected static String glGetProgramInfoLog(int program) { return GLES31.glGetProgramInfoLog(program); }
    @Implementation protected static void glFinish() { GLES31.glFinish(); }

    @Implementation
    protected static void glUniform4iv(int location, int count, int[] v, int offset) {
        // An array shorter than offset + 4 * count is zero-padded here, unlike Android, which
        // throws IllegalArgumentException.
        GLES31.glUniform4iv(location, Arrays.copyOfRange(v, offset, offset + 4 * count));
    }
}
