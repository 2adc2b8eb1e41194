/*
 * Exercises home's photo and video capture through SwipeTabView with camera and audio granted,
 * checking the files written under the public Pictures folder and the first external media folder.
 * Native graphics mode lets BitmapFactory decode saved photos at their real size. Each test sets
 * capture preferences on BlossomApplication.prefs, builds home, then advances the main looper by
 * fixed amounts around Constants.DELAY_ACTION_RECORD and DELAY_ACTION_SAVE. resetApp afterwards
 * stops Koin, restores the locale and deletes the SDK's resources folder.
 */
package com.zenvevel.kr.app.ui.main

import android.Manifest
import android.graphics.BitmapFactory
import android.media.MediaActionSound
import android.os.Environment
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import com.zenvevel.kr.app.BlossomApplication
import com.zenvevel.kr.app.R
import com.zenvevel.kr.app.utils._other.GlobalVariable
import com.zenvevel.kr.app.utils._other.ProgressView
import com.zenvevel.kr.app.utils.constant.Constants
import com.zenvevel.kr.app.utils.swipebutton.SwipeTabView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowMediaActionSound
import stubs.backend.BackendStandIn
import stubs.engine.EngineStandIn
import java.io.File
import java.time.Duration
import java.util.Locale

/** Home's photo and video capture with the engine and camera stand-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BlossomApplication::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class HomeCaptureTest {
    private val defaultLocale = Locale.getDefault()
    /**
     * prefs is a getter, so BlossomApplication.prefs is read at each use rather than once when the
     * test object is made.
     */
    private val prefs get() = BlossomApplication.prefs!!
    /**
     * The app folder under public Pictures is listed again on every read. orEmpty turns the null
     * that listFiles gives for a missing folder into zero photos.
     */
    private val photos get() = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), Constants.APP_NAME).listFiles().orEmpty()

    @Before
    fun setUp() {
        BackendStandIn.start()
        EngineStandIn.reset()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        ShadowEnvironment.addExternalDir("external") // the device's shared storage, where its media folders are
    }

    @After
    fun tearDown() = resetApp(defaultLocale)

    /** Home with camera frames reaching the player. */
    private fun home(): MainActivity {
        val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // 200 ms lets the camera start; the assertion makes a test fail here, rather than later,
        // when no frames arrive.
        idle(200)
        assertTrue(EngineStandIn.framesPushed > 0)
        return home
    }

    private fun idle(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun swipe(home: MainActivity) = home.findViewById<SwipeTabView>(R.id.swipeTabView)

    @Test
    fun withAutoSaveAPhotoTapSavesThePreviewSizedFrameWithTheShutterSoundUnlessSilent() {
        prefs.autoSave = true
        prefs.silentMode = false
        val home = home()
        swipe(home).onPhotoClicked()
        val photo = BitmapFactory.decodeFile(photos.single().path)
        // The saved photo must have the same width and height as the last frame the engine
        // received.
        assertEquals(EngineStandIn.lastFrameSize!!.width to EngineStandIn.lastFrameSize!!.height, photo.width to photo.height)
        assertEquals(1, ShadowMediaActionSound.getPlayCount(MediaActionSound.SHUTTER_CLICK))

        // Silent mode is read per shot: the second photo is saved, but the shutter count stays at
        // one.
        prefs.silentMode = true
        swipe(home).onPhotoClicked()
        assertEquals(2, photos.size)
        assertEquals(1, ShadowMediaActionSound.getPlayCount(MediaActionSound.SHUTTER_CLICK))
    }

    @Test
    fun theThreeSecondTimerTakesThePhotoAfterThreeSeconds() {
        prefs.autoSave = true
        prefs.timerCapture = Constants.TIMER_CAPTURE_THREE
        val home = home()
        swipe(home).onPhotoClicked()
        // No photo exists at 2.9 s and one exists at 3.1 s, so the timer fires between those two
        // marks.
        idle(2900)
        assertEquals(0, photos.size)
        idle(200)
        assertEquals(1, photos.size)
    }

    @Test
    fun withoutAutoSaveThePhotoIsReviewedAndOnlySaveWritesIt() {
        prefs.autoSave = false
        val home = home()
        swipe(home).onPhotoClicked()
        // Without auto-save a shot opens the review pane. Closing it discards the photo, and only
        // the save button writes a file and hides the pane.
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id._review).visibility)
        home.findViewById<View>(R.id.reviewCloseButton).performClick()
        assertEquals(0, photos.size)
        swipe(home).onPhotoClicked()
        home.findViewById<View>(R.id.reviewSaveButton).performClick()
        assertEquals(View.GONE, home.findViewById<View>(R.id._review).visibility)
        assertEquals(1, photos.size)
    }

    @Test
    fun aVideoTapRecordsAnMp4UntilTheSecondTap() {
        prefs.autoSave = true
        val home = home()
        swipe(home).onVideoClicked() // to video
        swipe(home).onVideoClicked() // start
        // Waiting past DELAY_ACTION_RECORD lets recording begin before the stop tap. After the
        // stop, DELAY_ACTION_SAVE must pass before GlobalVariable.videoUri names the finished
        // file.
        idle(Constants.DELAY_ACTION_RECORD + 500)
        swipe(home).onVideoClicked() // stop
        idle(Constants.DELAY_ACTION_SAVE)
        val video = File(GlobalVariable.videoUri!!.path!!)
        assertTrue(video.name.endsWith("_watermark.mp4"))
        // The watermarked recording lands in the first external media folder, not in the public
        // Pictures folder.
        assertEquals(home.externalMediaDirs[0], video.parentFile)
        assertTrue(video.length() > 0)
    }

    @Test
    fun aStopBeforeTheRecordingBeginsLeavesNoRecordingRunning() {
        val home = home()
        swipe(home).onVideoClicked() // to video
        swipe(home).onVideoClicked() // start
        idle(200)
        swipe(home).onVideoClicked() // stop, before the recording has begun
        // Waiting beyond the record delay shows that the delayed start did not run after the stop,
        // because no mp4 appears.
        idle(Constants.DELAY_ACTION_RECORD + 500)
        assertTrue(home.externalMediaDirs[0].listFiles().orEmpty().none { it.name.endsWith(".mp4") })
    }

    @Test
    fun aRecordingThatCannotStartShowsNoProgress() {
        val home = home()
        val folder = home.externalMediaDirs[0].apply { deleteRecursively(); writeText("") } // no folder to record into
        swipe(home).onVideoClicked() // to video
        swipe(home).onVideoClicked() // start
        // The record delay plus one second gives the failed start time to settle before the
        // progress bar is read.
        idle(Constants.DELAY_ACTION_RECORD + 1000)
        assertEquals(0, home.findViewById<ProgressView>(R.id.progressVideo).progress)
        folder.delete() // the shared storage outlives the test
    }

    @Test
    fun onVideoARelayoutKeepsPhotoInTheLeftSlotOfAViewThreeTabsWide() {
        val home = home()
        // A fresh SwipeTabView measured without constraints gives each tab its natural width. w is
        // the wider of the two, and the view is made three w wide.
        val tabs = SwipeTabView(home).apply { measure(0, 0) }
        val w = maxOf(tabs.findViewById<View>(R.id.tv_photo).measuredWidth, tabs.findViewById<View>(R.id.tv_video).measuredWidth)
        home.addContentView(tabs, ViewGroup.LayoutParams(3 * w, 100))
        idle(100)
        tabs.onVideoClicked()
        idle(400) // the slide, and the layout after the tabs' new text sizes
        // This presses at the middle (1.5 w) and drags w/4 to the right. For example, with w = 200
        // the view is 600 wide, the press is at 300 and the move is at 350, so tv_photo must
        // follow from x 0 to 50, within half a pixel.
        listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to w / 4f).forEach { (action, dx) ->
            tabs.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 1.5f * w + dx, 50f, 0))
        }
        assertEquals(w / 4f, tabs.findViewById<View>(R.id.tv_photo).x, 0.5f)
    }
}
