/*
 * Stand-in for Android's GLES31 on a device GPU: a Robolectric shadow handing the calls GLES31 declares to Mesa's
 * GLES (llvmpipe, or softpipe as ShadowEGL14 picks; on the CPU) through LWJGL.
 */
package stubs.gpu;

import org.lwjgl.opengles.GLES31; // LWJGL's; Android's GLES31 is named in full
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(android.opengl.GLES31.class)
public class ShadowGLES31 {
    @Implementation protected static void glDispatchCompute(int x, int y, int z) { GLES31.glDispatchCompute(x, y, z); }
    @Implementation protected static void glMemoryBarrier(int barriers) { GLES31.glMemoryBarrier(barriers); }

    @Implementation
    protected static void glBindImageTexture(int unit, int texture, int level, boolean layered, int layer, int access,
                                             int format) {
        GLES31.glBindImageTexture(unit, texture, level, layered, layer, access, format);
    }
}
