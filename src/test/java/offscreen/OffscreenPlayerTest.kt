/*
 * Each test gets a fresh player thread with a 64×48 output and a listener that collects results on
 * the main looper; afterwards the thread is shut down and joined. Frames are RGBA buffers split
 * into a left and a right colour, and expected values come from BT.601 full-range formulas. A
 * result's buffer is read as a Y plane of w*h bytes, followed by pairs of chroma bytes with V
 * before U. The tests cover colour conversion, reported orientation, dropping a queued skippable
 * frame, and a JS call made after an effect is loaded.
 */
package offscreen

import android.app.Application
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.util.Size
import com.fenriro.sdk.effect_player.CameraOrientation
import com.fenriro.sdk.offscreen.ImageProcessResult
import com.fenriro.sdk.offscreen.OffscreenEffectPlayerConfig
import com.fenriro.sdk.offscreen.OffscreenPlayerHandler
import com.fenriro.sdk.offscreen.OffscreenPlayerThread
import com.fenriro.sdk.types.FullImageData
import com.zenvevel.kr.app.ui.main.idleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.engine.EngineStandIn
import stubs.gpu.GpuTestRunner
import stubs.gpu.ShadowEGL14
import stubs.gpu.ShadowGLES20
import stubs.gpu.ShadowGLES30
import stubs.gpu.ShadowGLES31
import java.nio.ByteBuffer
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicInteger
import kotlin.math.roundToInt

/** The offscreen player's thread and handler on the GPU's and the engine's stand-ins: frames in, YUV out. */
@RunWith(GpuTestRunner::class)
@Config(application = Application::class, shadows = [ShadowEGL14::class, ShadowGLES20::class, ShadowGLES30::class, ShadowGLES31::class])
class OffscreenPlayerTest {
    private val w = 64
    private val h = 48
    private val red = Color.rgb(200, 60, 30)
    private val blue = Color.rgb(20, 90, 220)
    /**
     * The list is appended to by the listener through the main looper's Handler, so results arrive
     * only while that looper runs.
     */
    private val results = mutableListOf<ImageProcessResult>()
    private lateinit var thread: OffscreenPlayerThread
    private lateinit var handler: OffscreenPlayerHandler

    @Before
    fun start() {
        // EngineStandIn is reached by its class name, so its state outlives a single test; it is
        // reset before the new thread starts.
        EngineStandIn.reset()
        val config = OffscreenEffectPlayerConfig.newBuilder(Size(w, h)) { ByteBuffer.allocateDirect(it) }.build()
        thread = OffscreenPlayerThread(RuntimeEnvironment.getApplication(), config, "")
        handler = thread.startAndGetHandler()
        // The listener is registered in setup, before any test sends a frame, so no result is
        // delivered without it.
        handler.sendImage2ProcessListener({ results += it }, Handler(Looper.getMainLooper()))
    }

    @After
    fun shutDown() {
        handler.sendShutdown()
        // The timeout keeps a thread that does not stop from hanging the run; after 10 s the test
        // goes on.
        thread.join(10_000)
    }

    /** An RGBA frame whose left half is [left] and right half [right]. */
    private fun frame(angle: CameraOrientation, left: Int, right: Int = left): FullImageData {
        val pixels = ByteBuffer.allocateDirect(w * h * 4)
        for (y in 0 until h) for (x in 0 until w) (if (x < w / 2) left else right).let {
            // Bytes go in R, G, B, A order, with -1 as alpha 0xff. The row stride w*4 = 256 leaves
            // no padding, and rewind() resets the position from 12288 back to 0.
            pixels.put(Color.red(it).toByte()).put(Color.green(it).toByte()).put(Color.blue(it).toByte()).put(-1)
        }
        return FullImageData(pixels.rewind(), Size(w, h), w * 4, FullImageData.Orientation(angle))
    }

    /** BT.601 full-range Y, U, V of a colour. */
    private fun yuv(c: Int) = Triple(Color.red(c), Color.green(c), Color.blue(c)).let { (r, g, b) ->
        listOf(0.299 * r + 0.587 * g + 0.114 * b, -0.168736 * r - 0.331264 * g + 0.5 * b + 128, 0.5 * r - 0.418688 * g - 0.081312 * b + 128)
            .map { it.roundToInt() }
    }

    /**
     * The mask turns a signed byte into 0..255, so 200 is not read as -56.
     */
    private fun ByteBuffer.at(i: Int) = get(i).toInt() and 0xff

    private fun nextResult(): ImageProcessResult {
        // This returns the first result only; any later results stay in the list unread.
        idleUntil(what = "a processed frame") { results.isNotEmpty() }
        return results[0]
    }

    @Test
    fun aFrameOfOneColourComesBackAsThatColoursYuv() {
        handler.sendFullImage2Process(frame(CameraOrientation.DEG_0, red), null, 1)
        val out = nextResult().buffer
        val (y, u, v) = yuv(red)
        // w*h = 3072 is both the number of Y bytes and the offset where chroma begins. chroma / 4
        // = 768 = 32 × 24 pairs, with V at even and U at odd offsets from there.
        val chroma = w * h
        assertEquals(setOf(y), (0 until chroma).map { out.at(it) }.toSet())
        assertEquals(setOf(v), (0 until chroma / 4).map { out.at(chroma + 2 * it) }.toSet())
        assertEquals(setOf(u), (0 until chroma / 4).map { out.at(chroma + 2 * it + 1) }.toSet())
    }

    @Test
    fun aFrameTurned90DegreesComesBackWithThatOrientationAndItsPixelsInPlace() {
        handler.sendFullImage2Process(frame(CameraOrientation.DEG_90, red, blue), null, 1)
        val result = nextResult()
        assertEquals(90, result.orientation.imageOrientationAngle)
        assertEquals(Size(w, h), Size(result.width, result.height))
        // at(0) is the first row's left (red) pixel and at(w − 1) its right (blue) pixel. The size
        // stays 64×48, so the frame's pixels are not turned; only the orientation angle is
        // reported.
        assertEquals(listOf(yuv(red)[0], yuv(blue)[0]), listOf(result.buffer.at(0), result.buffer.at(w - 1)))
    }

    @Test
    fun aSkippableFrameQueuedBehindANewerOneIsDroppedAndItsReleaseCallbackStillRuns() {
        // The posted task blocks the handler's thread until countDown, so both frames are queued
        // before either is handled.
        val gate = CountDownLatch(1)
        handler.post { gate.await() }
        val released = AtomicInteger()
        handler.sendFullImage2Process(frame(CameraOrientation.DEG_0, red), { released.incrementAndGet() }, 1)
        handler.sendFullImage2Process(frame(CameraOrientation.DEG_0, blue), null, 2)
        gate.countDown()
        // The first result carries timestamp 2, which shows frame 1 was dropped, yet its release
        // callback ran exactly once.
        assertEquals(2L, nextResult().timestamp)
        assertEquals(1, released.get())
    }

    @Test
    fun sendCallJsMethodAfterSendLoadEffectReachesTheEngineForThatEffect() {
        handler.sendLoadEffect("/effects/lens")
        handler.sendCallJSMethod("setLensTransparency", "40")
        idleUntil(what = "the JS call") { EngineStandIn.jsCalls.isNotEmpty() }
        // single() fails if the engine recorded anything other than exactly one call; that call
        // holds the effect path, the method name and its argument.
        assertEquals(listOf("/effects/lens", "setLensTransparency", "40"), EngineStandIn.jsCalls.single().toList())
    }
}
