package com.zenvevel.kr.app.ui.main

import android.content.Intent
import android.view.View
import android.widget.TextView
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.backend.BackendStandIn
import java.util.Locale

/** The home screen's first part: the hamburger dialog, and the search buttons with the result handed back. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BlossomApplication::class)
class MainActivityTest {

    @Before
    fun setUp() = BackendStandIn.start()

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

        dialog.findViewById<View>(R.id.timerFiveButton).performClick()
        assertEquals(2, prefs.timerCapture)
        dialog.findViewById<View>(R.id.timerThreeButton).performClick()
        assertEquals(1, prefs.timerCapture)
        dialog.findViewById<View>(R.id.item_switch_auto_save).performClick()
        assertTrue(prefs.autoSave)
        dialog.findViewById<View>(R.id.item_switch_silent_mode).performClick()
        assertFalse(prefs.silentMode) // on by default

        dialog.findViewById<View>(R.id.settingButton).performClick()
        assertFalse(dialog.isShowing)
        assertTrue(home.isFinishing) // Settings' back starts a new home screen
        val next = shadowOf(home).nextStartedActivity
        assertEquals(SettingActivity::class.java.name, next.component?.className)
        val settings = Robolectric.buildActivity(SettingActivity::class.java, next).setup().get()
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
        assertEquals(101, lensAsk.intent.getIntExtra("typeSearch", 0))
        Robolectric.buildActivity(SearchActivity::class.java, lensAsk.intent).setup() // it opens with its layout
        val lens = LensDetail(id = 5, name = "Irisu Grey", isDownload = true, isSelected = true)
        shadowOf(home).receiveResult(lensAsk.intent, 101, Intent().putExtra("data", lens).putExtra("isLoadEffect", true))
        assertEquals(5, home.lensViewModel.lensSelected.id)
        assertTrue(home.isLoadLensEffect)

        home.onBackPressed() // closes the lens footer
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id._footer_main).visibility)
        home.findViewById<View>(R.id.lipsButton).performClick()
        home.findViewById<View>(R.id.searchLipsButton).performClick()
        val lipsAsk = shadowOf(home).nextStartedActivityForResult
        assertEquals(102, lipsAsk.intent.getIntExtra("typeSearch", 0))
        shadowOf(home).receiveResult(lipsAsk.intent, 102, Intent().putExtra("data", LipsDetail(id = 44, color_name = "Coral")))
        assertEquals(44, home.lipsViewModel.lipsSelected.id)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id._footer_lips).visibility)
    }
}
