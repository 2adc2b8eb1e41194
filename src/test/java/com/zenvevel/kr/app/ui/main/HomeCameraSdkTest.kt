/*
 * Drives MainActivity to check several pieces: the effect SDK manager it stores in
 * GlobalVariable.mSdkManager, the four effect folders unzipped under Constants.BASE_RESOURCE,
 * loading an effect and its JS calls, and how the camera follows the camera and audio permissions.
 * Each test starts BackendStandIn, resets EngineStandIn, builds a fresh home and waits on the main
 * looper for work that finishes after setup. resetApp afterwards stops Koin, restores the locale
 * and deletes the resources folder, so every test unzips the packages again.
 */
package com.zenvevel.kr.app.ui.main

import android.Manifest
import android.os.Looper
import com.fenriro.sdk.manager.FenriroSdkManager
import com.zenvevel.kr.app.BlossomApplication
import com.zenvevel.kr.app.utils._other.GlobalVariable
import com.zenvevel.kr.app.utils.constant.Constants
import com.zenvevel.kr.app.utils.enums.PermissionEnum
import com.zenvevel.kr.app.utils.permission.CheckPermission
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.backend.BackendStandIn
import stubs.engine.EngineStandIn
import java.io.File
import java.time.Duration
import java.util.Locale

/** Home's camera and effect SDK: the manager MainActivity creates, the effect packages, the camera permission. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BlossomApplication::class)
class HomeCameraSdkTest {
    /**
     * This is read when JUnit creates the test instance, before any screen sets the default
     * locale, so tearDown can restore it.
     */
    private val defaultLocale = Locale.getDefault()
    private val cameraAudio = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)

    @Before
    fun setUp() {
        BackendStandIn.start()
        // Resetting EngineStandIn here keeps the jsCalls and framesPushed counts of one test out
        // of the next.
        EngineStandIn.reset()
    }

    @After
    fun tearDown() = resetApp(defaultLocale)

    private fun home() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Unzipping completes after setup returns, so this polls until loadEffects reports four
     * folders; the names then come from a fresh call.
     */
    private fun unzippedEffects(manager: FenriroSdkManager): List<String> {
        idleUntil(what = "the effect packages unzipped") { manager.loadEffects().size == 4 }
        return manager.loadEffects().map { it.name }
    }

    @Test
    fun theEffectZipUnzipsAtFirstStartAndLoadEffectsListsItsFourFolders() {
        home()
        val names = unzippedEffects(GlobalVariable.mSdkManager!!)
        assertEquals(listOf("beauty_base_lips_lens", "beauty_base_lips_lens_left", "beauty_base_lips_lens_no", "beauty_base_lips_lens_right"), names)
        // Each folder must hold a non-empty target.png, the same file name that spawnLens is
        // called with in the next test.
        names.forEach { assertTrue(File(Constants.BASE_RESOURCE + it, "target.png").length() > 0) }
    }

    @Test
    fun aFolderLoadedTwiceIsOneCurrentEffectWhoseJsCallsReachTheEngineInOrderUntilUnloaded() {
        home()
        val manager = GlobalVariable.mSdkManager!!
        unzippedEffects(manager)
        val path = Constants.BASE_RESOURCE + "beauty_base_lips_lens"
        val first = manager.loadEffect(path, false)
        first.callJsMethod("spawnLens", "target.png")
        val second = manager.loadEffect(path, true)
        second.callJsMethod("setLensTransparency", "40")
        // A second loadEffect on the same path, this time with true, returns the very object
        // already loaded, and that object remains the current effect.
        assertSame(first, second)
        assertSame(first, manager.effectManager.current())
        assertEquals(path, first.url())
        // EngineStandIn records each call as path, method and argument, in arrival order; both
        // calls land under the one path.
        assertEquals(listOf(listOf(path, "spawnLens", "target.png"), listOf(path, "setLensTransparency", "40")),
            EngineStandIn.jsCalls.map { it.toList() })

        // Unloading the current effect leaves the effect manager with no current effect.
        manager.effectManager.unload(first)
        assertNull(manager.effectManager.current())
    }

    @Test
    fun aGrantedCameraPermissionOpensTheFrontCameraAndItsFramesReachThePlayer() {
        // The permissions are granted before home is built, so the activity already holds them
        // when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*cameraAudio)
        home()
        // 200 ms of main-looper time lets the camera open and push frames. framesPushed counts
        // those frames, and lastFrameSize holds the size of the latest one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertTrue(EngineStandIn.framesPushed > 0)
        assertTrue(EngineStandIn.lastFrameSize!!.width > 0)
    }

    @Test
    fun aDeniedPermissionLeavesTheCameraClosedUntilTheRequestIsAnswered() {
        val home = home()
        // With nothing granted, home asks for camera and audio together under
        // REQUEST_CAMERA_AUDIO_PERMISSION, and the camera stays closed.
        val asked = shadowOf(home).lastRequestedPermission
        assertEquals(Constants.REQUEST_CAMERA_AUDIO_PERMISSION, asked.requestCode)
        assertArrayEquals(cameraAudio, asked.requestedPermissions)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertEquals(0, EngineStandIn.framesPushed)

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*cameraAudio)
        // IntArray(2) is two zeros, and zero is PackageManager.PERMISSION_GRANTED for both
        // entries. The shadow grant comes first so that the activity's own permission checks agree
        // with the result.
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(2))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertTrue(EngineStandIn.framesPushed > 0)

        // The camera, audio and storage request asks for what its check tests: read storage.
        CheckPermission.requestPermission(home, PermissionEnum.CAMERA_AUDIO_READ)
        assertTrue(Manifest.permission.READ_EXTERNAL_STORAGE in shadowOf(home).lastRequestedPermission.requestedPermissions)
    }
}
