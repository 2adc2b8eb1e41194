package compute

import android.app.Application
import android.opengl.GLES20
import android.opengl.Matrix
import com.fenriro.tech.demo.nn.BaseNetwork
import com.fenriro.tech.demo.nn.NHW_C4_2019_02_11_hair_exp_0009_val_v2_256_144_acc_0_957_loss_0_110 as HairNetwork
import com.fenriro.tech.demo.nn.NHW_C4_2019_02_13_EyeIris_96x96_v03_PrunerFine_2019_01_02__0_9967145_00000108686 as IrisNetwork
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import stubs.gpu.GpuTestRunner
import stubs.gpu.ShadowEGL14
import stubs.gpu.ShadowGLES20
import stubs.gpu.ShadowGLES30
import stubs.gpu.ShadowGLES31
import java.io.File
import java.nio.ByteBuffer
import kotlin.math.hypot

/**
 * The compute library's example, not a test: it asserts nothing. On the GPU stand-in it writes deterministic
 * fp16 weights (none ship) to target/compute-example/, builds the hair and the iris networks, uploads a
 * generated 320x240 image as a texture, runs one frame through each network (the iris one on two eye crops)
 * and prints each mask's size and value range, then releases everything. Run it with
 *   mvn -B test -Dtest=ComputeExample -Dsurefire.failIfNoSpecifiedTests=false -DredirectTestOutput=false
 */
@RunWith(GpuTestRunner::class)
@Config(application = Application::class,
    shadows = [ShadowEGL14::class, ShadowGLES20::class, ShadowGLES30::class, ShadowGLES31::class])
class ComputeExample {
    /**
     * Created on construction, so the weight files below can be written without checking for the
     * folder.
     */
    private val dir = File("target/compute-example").apply { mkdirs() }

    @Test
    fun run() = GlContext().use {
        val image = uploadImage(320, 240)
        val identity = FloatArray(16).also { Matrix.setIdentityM(it, 0) }
        // The last bias of each network ends at these counts of halves.
        writeWeights(File(dir, "hair.weights"), 353188)
        writeWeights(File(dir, "iris.weights"), 108304)
        // The hair network takes no rectangles and is read back for one mask.
        frame("hair", 1, identity, intArrayOf(image), IntArray(0)) { HairNetwork(File(dir, "hair.weights").path) }
        // Four values per crop, so two crops, matching the two iris masks read back.
        frame("iris", 2, identity, intArrayOf(image), intArrayOf(48, 72, 96, 96, 176, 40, 96, 96)) {
            IrisNetwork(File(dir, "iris.weights").path)
        }
        // Deleted inside use, while the context is still current.
        GLES20.glDeleteTextures(1, intArrayOf(image), 0)
    }

    /**
     * Each mask is downloaded before release() at the end, while the network still holds it.
     */
    private fun frame(name: String, masks: Int, orientation: FloatArray, textures: IntArray, rect: IntArray, build: () -> BaseNetwork) {
        var start = System.nanoTime()
        val network = build()
        println("$name: built, input ${network.inputSizeX}x${network.inputSizeY}, mask channel ${network.maskChannel} (${ms(start)} ms)")
        start = System.nanoTime()
        network.compute(orientation, textures, rect)
        println("$name: one frame (${ms(start)} ms)")
        for (index in 0 until masks) {
            val mask = network.getMask(index)
            val values = mask.download()
            println("$name: mask $index ${mask.width}x${mask.height}x${mask.depth}, ${values.size} values in " +
                "[${"%.4f".format(values.min())}, ${"%.4f".format(values.max())}], mean ${"%.4f".format(values.average())}")
        }
        network.release()
        println("$name: released")
    }

    /**
     * Integer division truncates, so 1.9 ms prints as 1.
     */
    private fun ms(start: Long) = (System.nanoTime() - start) / 1_000_000

    /** A sky-to-ground gradient with two dark discs, as RGBA8 in a GL_TEXTURE_2D. */
    private fun uploadImage(width: Int, height: Int): Int {
        val pixels = ByteBuffer.allocateDirect(width * height * 4)
        for (y in 0 until height) for (x in 0 until width) {
            // Two discs of radius 30 centred at x 96 and 224 on the middle row; their centres are
            // 128 apart, so they never touch.
            val dark = hypot(x - 96.0, y - 120.0) < 30 || hypot(x - 224.0, y - 120.0) < 30
            // Integer arithmetic: row 0 gives 80, row 239 gives 80 + 35850 / 240 = 229.
            val shade = if (dark) 20 else 80 + 150 * y / height
            // R, G, B, A: shade 80 gives 80, 60, 175, and -1 is the byte 0xFF, fully opaque.
            pixels.put(shade.toByte()).put((shade * 3 / 4).toByte()).put((255 - shade).toByte()).put(-1)
        }
        // The puts left the position at the end; glTexImage2D reads from the current position.
        pixels.rewind()
        val id = IntArray(1).also { GLES20.glGenTextures(1, it, 0) }[0]
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, id)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR)
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels)
        // Unbound so later GL calls in the networks cannot change this texture by accident.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)
        return id
    }
}
