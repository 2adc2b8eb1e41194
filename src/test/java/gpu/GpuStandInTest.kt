/*
 * Runs one JUnit test under Robolectric with EGL14 and GLES20, GLES30 and GLES31 replaced by the
 * shadows listed below. The test initialises the default EGL display, picks one pbuffer-capable
 * config, creates a client-version-3 context with a 1×1 pbuffer surface, and makes both current.
 * It then compiles and links a compute shader that doubles each float of a storage buffer, uploads
 * eight floats, dispatches the shader and maps the buffer back to compare the results. The
 * try/finally unbinds and destroys the surface, context and display even when an assertion fails.
 */
package gpu

import android.opengl.EGL14
import android.opengl.EGLConfig
import android.opengl.GLES31
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.annotation.Config
import stubs.gpu.GpuTestRunner
import stubs.gpu.ShadowEGL14
import stubs.gpu.ShadowGLES20
import stubs.gpu.ShadowGLES30
import stubs.gpu.ShadowGLES31
import java.nio.ByteBuffer
import java.nio.ByteOrder

/** A GLES 3.1 compute shader run through Android's EGL14 and GLES31, as the compute library calls them. */
@RunWith(GpuTestRunner::class)
@Config(shadows = [ShadowEGL14::class, ShadowGLES20::class, ShadowGLES30::class, ShadowGLES31::class])
class GpuStandInTest {
    @After
    fun stopKoinAfterTest() = stopKoin() // the manifest's BlossomApplication starts Koin for each test

    @Test
    fun computeShaderDoublesTheFloatsOfAStorageBuffer() {
        val display = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY)
        val version = IntArray(2)
        // eglInitialize writes the major version into version[0] and the minor into version[1],
        // through the two offsets into one array.
        assertTrue(EGL14.eglInitialize(display, version, 0, version, 1))
        val configs = arrayOfNulls<EGLConfig>(1)
        val found = IntArray(1)
        val configAttributes = intArrayOf(EGL14.EGL_SURFACE_TYPE, EGL14.EGL_PBUFFER_BIT,
            EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL14.EGL_NONE)
        // At most one config is asked for, and found[0] must be exactly 1; otherwise configs[0]
        // stays null and every later call would get no config.
        assertTrue(EGL14.eglChooseConfig(display, configAttributes, 0, configs, 0, 1, found, 0) && found[0] == 1)
        // The config is matched on the ES2 renderable bit, while this attribute list requests a
        // client-version-3 context, which the shader's #version 310 es needs.
        val context = EGL14.eglCreateContext(display, configs[0], EGL14.EGL_NO_CONTEXT,
            intArrayOf(EGL14.EGL_CONTEXT_CLIENT_VERSION, 3, EGL14.EGL_NONE), 0)
        val surface = EGL14.eglCreatePbufferSurface(display, configs[0],
            intArrayOf(EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE), 0)
        assertTrue(EGL14.eglMakeCurrent(display, surface, surface, context))
        try {
            val shader = GLES31.glCreateShader(GLES31.GL_COMPUTE_SHADER)
            // With local_size_x = 4, each work group covers four floats; std430 binding 0 is the
            // index that glBindBufferBase gives the buffer below.
            GLES31.glShaderSource(shader, """
                #version 310 es
                layout(local_size_x = 4) in;
                layout(std430, binding = 0) buffer Values { float v[]; };
                void main() { v[gl_GlobalInvocationID.x] *= 2.0; }
            """.trimIndent())
            GLES31.glCompileShader(shader)
            val status = IntArray(1)
            GLES31.glGetShaderiv(shader, GLES31.GL_COMPILE_STATUS, status, 0)
            // The shader's info log is the assertion message, so a compile failure shows the
            // compiler's reason.
            assertEquals(GLES31.glGetShaderInfoLog(shader), GLES31.GL_TRUE, status[0])
            val program = GLES31.glCreateProgram()
            GLES31.glAttachShader(program, shader)
            GLES31.glLinkProgram(program)
            GLES31.glGetProgramiv(program, GLES31.GL_LINK_STATUS, status, 0)
            assertEquals(GLES31.GL_TRUE, status[0])

            val input = floatArrayOf(1f, -2.5f, 3f, 0.25f, 7f, 8f, -9f, 1e6f)
            val bytes = input.size * 4
            // The buffer is direct and in native order so GL can read the floats in place; 8
            // floats × 4 bytes = 32 bytes. rewind() returns the position to 0 after put(), so
            // glBufferData reads from the first float.
            val data = ByteBuffer.allocateDirect(bytes).order(ByteOrder.nativeOrder()).asFloatBuffer().put(input).rewind()
            val ssbo = IntArray(1)
            GLES31.glGenBuffers(1, ssbo, 0)
            GLES31.glBindBuffer(GLES31.GL_SHADER_STORAGE_BUFFER, ssbo[0])
            GLES31.glBufferData(GLES31.GL_SHADER_STORAGE_BUFFER, bytes, data, GLES31.GL_DYNAMIC_COPY)
            GLES31.glBindBufferBase(GLES31.GL_SHADER_STORAGE_BUFFER, 0, ssbo[0])
            GLES31.glUseProgram(program)
            // 8 / 4 = 2 work groups of 4 invocations cover indices 0 to 7. Because this is integer
            // division, a size that is not a multiple of 4 would leave its last floats undoubled.
            GLES31.glDispatchCompute(input.size / 4, 1, 1)
            // The barrier comes before the map below, so the shader's writes are visible when the
            // buffer is read back.
            GLES31.glMemoryBarrier(GLES31.GL_BUFFER_UPDATE_BARRIER_BIT)

            // The map reads whichever buffer is still bound to GL_SHADER_STORAGE_BUFFER, which is
            // the one bound after glGenBuffers.
            val mapped = GLES31.glMapBufferRange(GLES31.GL_SHADER_STORAGE_BUFFER, 0, bytes, GLES31.GL_MAP_READ_BIT) as ByteBuffer
            val output = FloatArray(input.size).also { mapped.order(ByteOrder.nativeOrder()).asFloatBuffer().get(it) }
            assertTrue(GLES31.glUnmapBuffer(GLES31.GL_SHADER_STORAGE_BUFFER))
            // A delta of 0 works because doubling a float only raises its exponent, so each
            // product is exact, including 1e6 × 2.
            assertArrayEquals(FloatArray(input.size) { input[it] * 2 }, output, 0f)
            // glGetError is checked once, after all the calls above, so any error flag that one of
            // them set fails the test here.
            assertEquals(GLES31.GL_NO_ERROR, GLES31.glGetError())
            GLES31.glDeleteBuffers(1, ssbo, 0)
            GLES31.glDeleteProgram(program)
            GLES31.glDeleteShader(shader)
        } finally {
            // The context is released from the thread before the surface and context are
            // destroyed, and the display is terminated last.
            EGL14.eglMakeCurrent(display, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)
            EGL14.eglDestroySurface(display, surface)
            EGL14.eglDestroyContext(display, context)
            EGL14.eglTerminate(display)
        }
    }
}
