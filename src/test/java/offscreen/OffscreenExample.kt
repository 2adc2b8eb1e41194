package offscreen

import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Handler
import android.os.Looper
import android.util.Size
import com.fenriro.sdk.effect_player.CameraOrientation
import com.fenriro.sdk.manager.FenriroSdkManager
import com.fenriro.sdk.offscreen.ImageProcessResult
import com.fenriro.sdk.offscreen.OffscreenEffectPlayerConfig
import com.fenriro.sdk.offscreen.OffscreenPlayerThread
import com.fenriro.sdk.types.FullImageData
import com.zenvevel.kr.app.ui.main.idleUntil
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import stubs.gpu.GpuTestRunner
import stubs.gpu.ShadowEGL14
import stubs.gpu.ShadowGLES20
import stubs.gpu.ShadowGLES30
import stubs.gpu.ShadowGLES31
import java.io.File
import java.nio.ByteBuffer
import java.util.zip.ZipInputStream

/**
 * The offscreen player's example, not a test: it asserts nothing. It creates the player thread from an
 * OffscreenEffectPlayerConfig with a token-less initialisation, loads an effect folder from the app's effect
 * package, sends two FullImageData frames made from bitmaps and prints each ImageProcessResult as the listener
 * receives it (size, orientation, mean of the Y plane); then shuts the thread down. The engine's stand-in draws each
 * frame unchanged, so each Y mean is the frame's. The bitmaps are grey: Robolectric's native bitmaps hold BGRA bytes
 * where a device holds RGBA. Run it with
 *   mvn -B test -Dtest=OffscreenExample -Dsurefire.failIfNoSpecifiedTests=false -DredirectTestOutput=false
 */
@RunWith(GpuTestRunner::class)
@Config(application = Application::class, shadows = [ShadowEGL14::class, ShadowGLES20::class, ShadowGLES30::class, ShadowGLES31::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class OffscreenExample {
    @Test
    fun run() {
        val context = RuntimeEnvironment.getApplication()
        // The allocator gives a direct buffer of each requested size.
        val config = OffscreenEffectPlayerConfig.newBuilder(Size(320, 240)) { ByteBuffer.allocateDirect(it) }.build()
        val thread = OffscreenPlayerThread(context, config, "")
        val handler = thread.startAndGetHandler()
        println("== player thread ${thread.name} started")

        val effects = File(FenriroSdkManager.getResourcesBase(), "effects")
        // sendLoadEffect takes a folder path, so effects.zip is unpacked under the resources base
        // first.
        ZipInputStream(context.assets.open("effects.zip")).use { zip ->
            generateSequence { zip.nextEntry }.filter { !it.isDirectory }.forEach { entry ->
                File(effects, entry.name).apply { parentFile!!.mkdirs() }.outputStream().use { zip.copyTo(it) }
            }
        }
        val effect = File(effects, "beauty_base_lips_lens").path
        handler.sendLoadEffect(effect)
        println("== effect $effect loaded")

        var received = 0
        // Results arrive on the main looper, where received is counted; idleUntil waits for two.
        handler.sendImage2ProcessListener({ result -> received++; print(result) }, Handler(Looper.getMainLooper()))
        val grey = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.rgb(96, 96, 96)) }
        // Black left half and white right half from x 160, so the Y mean sits between the two.
        val halves = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888).apply {
            eraseColor(Color.BLACK)
            Canvas(this).drawRect(160f, 0f, 320f, 240f, Paint().apply { color = Color.WHITE })
        }
        println("== sending a grey (96) frame at 0 degrees and a black and white frame at 90 degrees")
        // The timestamps 1000 and 2000 mark which result belongs to which frame; only frame 2 has
        // a release callback.
        handler.sendFullImage2ProcessNoSkip(FullImageData(grey, FullImageData.Orientation()), null, 1_000L)
        handler.sendFullImage2ProcessNoSkip(FullImageData(halves, FullImageData.Orientation(CameraOrientation.DEG_90)),
            { println("   (frame 2 released)") }, 2_000L)
        idleUntil(what = "two processed frames") { received == 2 }

        handler.sendShutdown()
        // Bounded at 10 seconds, so a thread that does not stop cannot hang the run; isAlive then
        // reports it.
        thread.join(10_000)
        println("== player thread stopped: ${!thread.isAlive}")
    }

    private fun print(result: ImageProcessResult) {
        // The Y plane is the first width x height bytes; masking with 0xff reads them as 0 to 255.
        val luma = result.width * result.height
        val yMean = (0 until luma).sumOf { result.buffer.get(it).toInt() and 0xff } / luma.toDouble()
        val o = result.orientation
        println("   result at ${result.timestamp}: ${result.width}x${result.height}, orientation ${o.imageOrientationAngle} degrees" +
            " (rotation index ${o.rotationIndex}, mirrored ${o.isRequireMirroring}), ${result.buffer.capacity()} bytes," +
            " Y plane mean %.2f".format(yMean))
    }
}
