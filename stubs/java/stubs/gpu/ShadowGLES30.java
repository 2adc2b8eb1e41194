/*
 * Stand-in for Android's GLES30 on a device GPU: a Robolectric shadow handing the calls GLES30 declares to Mesa's
 * GLES (llvmpipe, or softpipe as ShadowEGL14 picks; on the CPU) through LWJGL.
 */
package stubs.gpu;

import java.lang.ref.Reference;
import java.nio.Buffer;
import org.lwjgl.opengles.GLES31; // LWJGL's; Android's GLES30 is named in full
import org.lwjgl.system.MemoryUtil;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(android.opengl.GLES30.class)
public class ShadowGLES30 {
    @Implementation
    protected static void glBindBufferBase(int target, int index, int buffer) {
        GLES31.glBindBufferBase(target, index, buffer);
    }

    @Implementation
    protected static boolean glUnmapBuffer(int target) {
        return GLES31.glUnmapBuffer(target);
    }

    /** LWJGL's direct ByteBuffer over the mapped range (null on failure); callers set its byte order. */
    @Implementation
    protected static Buffer glMapBufferRange(int target, int offset, int length, int access) {
        return GLES31.glMapBufferRange(target, offset, length, access);
    }

    @Implementation
    protected static void glTexStorage3D(int target, int levels, int internalformat, int width, int height, int depth) {
        GLES31.glTexStorage3D(target, levels, internalformat, width, height, depth);
    }

    /** pixels from its position, a direct buffer. */
    @Implementation
    protected static void glTexSubImage3D(int target, int level, int xoffset, int yoffset, int zoffset, int width,
                                          int height, int depth, int format, int type, Buffer pixels) {
        GLES31.nglTexSubImage3D(target, level, xoffset, yoffset, zoffset, width, height, depth, format, type,
            MemoryUtil.memAddress(pixels));
        Reference.reachabilityFence(pixels);
    }
}
