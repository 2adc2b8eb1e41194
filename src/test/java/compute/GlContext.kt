package compute

import android.opengl.EGL14
import android.opengl.EGLConfig
import numeric.FloatCompare
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** A GLES 3.1 context on the GPU stand-in, current on the calling thread until closed. */
class GlContext : AutoCloseable {
    private val display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
    /**
     * The config asks for ES2 renderability while the context asks for client version 3.
     */
    private val context = run {
        val version = IntArray(2)
        check(EGL14.eglInitialize(display, version, 0, version, 1))
        val configs = arrayOfNulls<EGLConfig>(1)
        EGL14.eglChooseConfig(display, intArrayOf(EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE), 0, configs, 0, 1, IntArray(1), 0)
        EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
            intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 3, EGL14.EGL_NONE), 0)
    }

    init {
        // Made current with no surface; every result goes to textures and buffers.
        check(EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, context))
    }

    override fun close() {
        // Released from the thread before the context is destroyed.
        EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)
        EGL14.eglDestroyContext(display, context)
        EGL14.eglTerminate(display)
    }
}

/**
 * Writes [count] deterministic fp16 weights (little-endian, within ±0.1) to [file], as the networks read
 * them, and returns their values as stored.
 */
fun writeWeights(file: File, count: Int): FloatArray {
    // it * 37 % 101 lies in 0..100, so each value is in [-0.1, 0.1]; for it 1 it is (37 - 50) /
    // 500 = -0.026.
    val halves = FloatCompare.toHalfBits(FloatArray(count) { ((it * 37) % 101 - 50) / 500f })
    val bytes = ByteBuffer.allocate(count * 2).order(ByteOrder.LITTLE_ENDIAN)
    bytes.asShortBuffer().put(halves)
    file.writeBytes(bytes.array())
    // Read back from the stored halves, so expected results use the same rounded weights the graph
    // loads.
    return FloatArray(count).also { FloatCompare.fromHalfBits(bytes.asShortBuffer(), it) }
}
