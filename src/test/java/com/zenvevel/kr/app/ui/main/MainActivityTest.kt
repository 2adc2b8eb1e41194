/*
 * Builds MainActivity under Robolectric against BackendStandIn. It checks four things: the
 * hamburger dialog's writes to prefs and its hand-off to Settings, the lens and lipstick searches
 * and the results they return, the main footer sliding away, and whether every footer control and
 * overlay on a 360×640 dp phone screen receives a real tap. tapReaches dispatches a down and an up
 * event at a view's centre through the window's decor view, so any view drawn on top takes the
 * touch first. A temporary touch listener records whether the touch got through. Helpers idle the
 * looper for 400 ms so that animations and clicks can finish between steps.
 */
package com.zenvevel.kr.app.ui.main

import android.Manifest
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvevel.kr.app.BlossomApplication
import com.zenvevel.kr.app.R
import com.zenvevel.kr.app.model.lens.LensDetail
import com.zenvevel.kr.app.model.lips.LipsDetail
import com.zenvevel.kr.app.ui.search.SearchActivity
import com.zenvevel.kr.app.ui.setting.SettingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowDialog
import com.zenvevel.kr.app.utils.swipebutton.SwipeTabView
import stubs.backend.BackendStandIn
import java.time.Duration
import java.util.Locale

/** The home screen's first part: the hamburger dialog, and the search buttons with the result handed back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BlossomApplication::class)
class MainActivityTest {

    @Before
    fun setUp() = BackendStandIn.start()

    /**
     * Captured when the instance is built, so resetApp can restore the JVM's starting locale.
     */
    private val defaultLocale = Locale.getDefault()

    @After
    fun tearDown() = resetApp(defaultLocale)

    private fun home() = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    @Test
    fun theHamburgerDialogStoresTheChoicesAndItsSettingsRowOpensSettings() {
        val home = home()
        home.findViewById<View>(R.id.hamburgerButton).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        val prefs = BlossomApplication.prefs!!

        // Five seconds is stored as 2 and three seconds as 1.
        dialog.findViewById<View>(R.id.timerFiveButton).performClick()
        assertEquals(2, prefs.timerCapture)
        dialog.findViewById<View>(R.id.timerThreeButton).performClick()
        assertEquals(1, prefs.timerCapture)
        // Each switch tap flips the stored flag: auto save turns on, and silent mode turns off
        // from its default.
        dialog.findViewById<View>(R.id.item_switch_auto_save).performClick()
        assertTrue(prefs.autoSave)
        dialog.findViewById<View>(R.id.item_switch_silent_mode).performClick()
        assertFalse(prefs.silentMode) // on by default

        dialog.findViewById<View>(R.id.settingButton).performClick()
        assertFalse(dialog.isShowing)
        // Opening Settings finishes home.
        assertTrue(home.isFinishing) // Settings' back starts a new home screen
        val next = shadowOf(home).nextStartedActivity
        assertEquals(SettingActivity::class.java.name, next.component?.className)
        val settings = Robolectric.buildActivity(SettingActivity::class.java, next).setup().get()
        // The Settings screen shows the version text "8.10".
        assertEquals("8.10", settings.findViewById<TextView>(R.id.tvVersion).text.toString())
    }

    @Test
    fun theSearchButtonsAskForAResultThatFillsTheLensAndLipstickState() {
        val home = home()
        home.findViewById<View>(R.id.lensButton).performClick()
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id._footer_lens).visibility)
        home.findViewById<View>(R.id.searchLensButton).performClick()
        val lensAsk = shadowOf(home).nextStartedActivityForResult
        assertEquals(SearchActivity::class.java.name, lensAsk.intent.component?.className)
        // The lens search is asked for with typeSearch 101, and the lipstick search uses 102.
        assertEquals(101, lensAsk.intent.getIntExtra("typeSearch", 0))
        // Building the search screen from the same intent checks that it can be opened with it.
        Robolectric.buildActivity(SearchActivity::class.java, lensAsk.intent).setup() // it opens with its layout
        val lens = LensDetail(id = 5, name = "Irisu Grey", isDownload = true, isSelected = true)
        // The result returns the lens under "data", and isLoadEffect true sets home's
        // isLoadLensEffect.
        shadowOf(home).receiveResult(lensAsk.intent, 101, Intent().putExtra("data", lens).putExtra("isLoadEffect", true))
        assertEquals(5, home.lensViewModel.lensSelected.id)
        assertTrue(home.isLoadLensEffect)

        home.onBackPressed() // closes the lens footer
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id._footer_main).visibility)
        home.findViewById<View>(R.id.lipsButton).performClick()
        home.findViewById<View>(R.id.searchLipsButton).performClick()
        val lipsAsk = shadowOf(home).nextStartedActivityForResult
        assertEquals(102, lipsAsk.intent.getIntExtra("typeSearch", 0))
        // The lipstick result fills lipsSelected and leaves the lips footer shown.
        shadowOf(home).receiveResult(lipsAsk.intent, 102, Intent().putExtra("data", LipsDetail(id = 44, color_name = "Coral")))
        assertEquals(44, home.lipsViewModel.lipsSelected.id)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id._footer_lips).visibility)
    }

    @Test
    fun theMainFooterSlidesOutBeforeItIsGone() {
        val home = home()
        home.findViewById<View>(R.id.lensButton).performClick()
        val main = home.findViewById<View>(R.id._footer_main)
        assertEquals(View.VISIBLE, main.visibility)
        // 400 ms of looper time lets the slide-out finish, after which the main footer is GONE
        // instead of just moving.
        idle()
        assertEquals(View.GONE, main.visibility)
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400))

    /** A finger on [id]'s centre, through home's window: true when the touch reaches that view. */
    private fun tapReaches(home: MainActivity, id: Int): Boolean {
        val view = home.findViewById<View>(id)
        // A view that is hidden or has zero size counts as not reached, without any event being
        // sent.
        if (!view.isShown || view.width == 0 || view.height == 0) return false
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        // Worked example: a view at window position (20, 1000) that is 100 × 48 px is tapped at
        // (70, 1024).
        val (x, y) = at[0] + view.width / 2f to at[1] + view.height / 2f
        var reached = false
        // The listener returns false, so the view still handles the event and its normal click
        // runs.
        view.setOnTouchListener { _, _ -> reached = true; false }
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP).forEach {
            // Sending the events through the decor view, not the view itself, lets overlapping
            // views or parents intercept the touch as they would on a device.
            home.window.decorView.dispatchTouchEvent(MotionEvent.obtain(t, t, it, x, y, 0))
        }
        view.setOnTouchListener(null)
        // Idling after the tap lets the click's effects and animations settle before the next view
        // is tried.
        idle()
        // A TextView counts as reached only if its text also fits on one line.
        return reached && (view !is TextView || view.lineCount == 1)
    }

    /**
     * The panel counts as shown only while the fragment in _include_filter_common exists and its
     * view is shown.
     */
    private fun panelShown(home: MainActivity) = home.supportFragmentManager.findFragmentById(R.id._include_filter_common)?.view?.isShown == true

    private fun assertTapsReach(home: MainActivity, vararg ids: Int) =
        ids.forEach { assertTrue(home.resources.getResourceEntryName(it), tapReaches(home, it)) }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun onAPhoneEveryFooterControlAndTheOverlaysTakeATapAtTheirCentre() {
        installManifestProviders()
        // Camera and microphone are granted so that no permission request is started over home.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        BlossomApplication.prefs!!.countryId = 1
        val home = homeWithFooter(R.id.lensButton) { it.lensDetailAdapter.itemCount > 0 }
        // Position 3 of the lens group strip is BRAND, which brings up the sub-group strip above
        // the footer.
        tapRow(home.findViewById(R.id.rvLensGroup), 3) // BRAND, with its sub-group strip
        idleUntil(what = "the brands") { home.findViewById<RecyclerView>(R.id.rvLensSubGroup).adapter!!.itemCount > 0 }
        val footer = home.findViewById<View>(R.id._footer_lens)
        // The footer must begin in the lower half of the window on this screen size.
        assertTrue(footer.top >= home.window.decorView.height / 2)
        assertTapsReach(home, R.id.seekBarLensOpacity, R.id.favoriteLensButton, R.id.shareLensButton, R.id.leftEyeButton,
            R.id.rightEyeButton, R.id.removeLensButton, R.id.searchLensButton, R.id.galleryButton)
        // The info button is forced visible so that its tap can be checked too.
        home.findViewById<View>(R.id.infoLensButton).visibility = View.VISIBLE
        idle()
        assertTapsReach(home, R.id.infoLensButton, R.id.seekBarLensOpacity, R.id.swipeTabView) // PHOTO above the footer

        // The photo review takes every touch: a tap on it takes no new photo.
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id._review).visibility)
        // The drawable is captured before the tap, so the check after it shows that the tap
        // replaced no photo.
        val photo = home.findViewById<ImageView>(R.id.reviewImage).drawable
        assertTapsReach(home, R.id.reviewImage)
        assertEquals(photo, home.findViewById<ImageView>(R.id.reviewImage).drawable)
        assertTapsReach(home, R.id.reviewCloseButton)
        // onPhotoClicked is called directly, after which the review's save button is expected to
        // take taps.
        home.findViewById<SwipeTabView>(R.id.swipeTabView).onPhotoClicked()
        assertTapsReach(home, R.id.reviewSaveButton)

        assertTapsReach(home, R.id.filterLensButton)
        // The filter panel appears asynchronously, so its clear and exit buttons are tried only
        // once it is shown.
        idleUntil(what = "the panel") { panelShown(home) }
        assertTapsReach(home, R.id.clearFilterLensButton, R.id.exitFilterLensButton)

        home.onBackPressed()
        home.findViewById<View>(R.id.lipsButton).performClick()
        tapRow(home.findViewById(R.id.rvLipsGroup), 1) // BRAND
        idleUntil(what = "the brands") { home.findViewById<RecyclerView>(R.id.rvLipsSubGroup).adapter!!.itemCount > 0 }
        home.findViewById<View>(R.id.infoLipsButton).visibility = View.VISIBLE
        idle()
        // The lipstick footer must also begin in the lower half of the window.
        assertTrue(home.findViewById<View>(R.id._footer_lips).top >= home.window.decorView.height / 2)
        assertTapsReach(home, R.id.seekBarLipsOpacity, R.id.halfFaceButton, R.id.infoLipsButton, R.id.favoriteLipsButton,
            R.id.shareLipsButton, R.id.removeLipsButton, R.id.searchLipsButton, R.id.filterLipsButton)
        idleUntil(what = "the panel") { panelShown(home) }
        assertTapsReach(home, R.id.clearFilterLipsButton, R.id.exitFilterLipsButton)

        home.onBackPressed()
        home.findViewById<View>(R.id.effectButton).performClick()
        idle()
        // All five beauty sliders and the reset button must take taps once the effect panel has
        // opened.
        assertTapsReach(home, R.id.seekBarAuto, R.id.seekBarBright, R.id.seekBarSmooth, R.id.seekBarEyes, R.id.seekBarShape,
            R.id.resetBeautyButton)
    }
}
