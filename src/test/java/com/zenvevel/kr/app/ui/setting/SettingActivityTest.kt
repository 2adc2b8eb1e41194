/*
 * Checks the settings screen against BackendStandIn's language list. setUp stores language 2 with
 * code "en" in the app prefs before any screen is built, so each screen starts in English. Tests
 * tap views, then check both the prefs that were written and the labels on screen. The intents
 * started by the rows and by back are read off the shadow activity, and the terms and policy pages
 * are built from them to check the URL each WebView loaded. One test swaps the main thread's
 * uncaught exception handler to collect crashes and restores it in finally.
 */
package com.zenvevel.kr.app.ui.setting

import android.view.View
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.recyclerview.widget.RecyclerView
import com.zenvevel.kr.app.BlossomApplication
import com.zenvevel.kr.app.R
import com.zenvevel.kr.app.ui.detail.PrivacyPolicyActivity
import com.zenvevel.kr.app.ui.detail.TermOfUsActivity
import com.zenvevel.kr.app.ui.main.MainActivity
import com.zenvevel.kr.app.ui.main.idleUntil
import com.zenvevel.kr.app.utils.constant.Constants
import com.zenvevel.kr.app.ui.main.resetApp
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.backend.BackendStandIn
import java.util.Locale

/** Settings against the stand-in's language list. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BlossomApplication::class)
class SettingActivityTest {

    private val defaultLocale = Locale.getDefault()

    @Before
    fun setUp() {
        BackendStandIn.start()
        // Must be set before settings() builds the activity, which is why the screen first shows
        // "English".
        BlossomApplication.prefs!!.apply { languageId = 2; languageCode = "en" }
    }

    @After
    fun tearDown() = resetApp(defaultLocale)

    private fun settings() = Robolectric.buildActivity(SettingActivity::class.java).setup().get()

    @Test
    fun choosingALanguageStoresItAndRelabelsTheScreen() {
        val screen = settings()
        val list = screen.findViewById<RecyclerView>(R.id.item_rv_count)
        // The language list is filled asynchronously from BackendStandIn, so the test waits until
        // the adapter holds rows.
        idleUntil(what = "the language list") { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals("English", screen.findViewById<TextView>(R.id.tvCountryName).text.toString())
        // The expand row shows the hidden list, which the test then needs to be visible.
        screen.findViewById<View>(R.id._expand_cs).performClick()
        assertEquals(View.VISIBLE, list.visibility)
        // Measuring and laying out by hand makes the RecyclerView create child views that can be
        // found and clicked; without this, no row can be clicked.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)

        // The row is found by its label, not by its position in the list.
        val taiwan = (0 until list.childCount).map { list.getChildAt(it) as TextView }.first { it.text == "繁體中文" }
        taiwan.performClick()
        val prefs = BlossomApplication.prefs!!
        // Picking the row stores both its id 4 and its code "zh-rTW", relabels the toolbar in that
        // language and folds the list away again.
        assertEquals(4, prefs.languageId)
        assertEquals("zh-rTW", prefs.languageCode)
        assertEquals("設定", screen.findViewById<TextView>(R.id.labelToolbar).text.toString())
        assertEquals(View.GONE, list.visibility)
    }

    @Test
    fun aStoredLanguageMissingFromTheListShowsNoneChosen() {
        // 99 is an id that the returned list does not contain.
        BlossomApplication.prefs!!.languageId = 99
        // The answer's observer runs in a coroutine, whose uncaught exception would stop the app on a device.
        val main = Thread.currentThread()
        // The handler is kept so it can be put back after the test.
        val handler = main.uncaughtExceptionHandler
        val crashes = mutableListOf<Throwable>()
        // Exceptions are collected instead of stopping the run, so the test can assert afterwards
        // that none happened.
        main.setUncaughtExceptionHandler { _, e -> crashes.add(e) }
        try {
            val screen = settings()
            val list = screen.findViewById<RecyclerView>(R.id.item_rv_count)
            idleUntil(what = "the language list") { (list.adapter?.itemCount ?: 0) > 0 }
            // An empty name means no language is shown as chosen.
            assertEquals("", screen.findViewById<TextView>(R.id.tvCountryName).text.toString())
        } finally {
            // Restored in finally so a failed assertion cannot leave the collecting handler in
            // place for later tests.
            main.uncaughtExceptionHandler = handler
        }
        // Checked only after the original handler is back.
        assertEquals(listOf<Throwable>(), crashes)
    }

    @Test
    fun theNotificationSwitchStoresItsValue() {
        val switch = settings().findViewById<SwitchCompat>(R.id.__switch4)
        switch.isChecked = true
        // The switch stores 1 for on and 0 for off as an int, not a boolean.
        assertEquals(1, BlossomApplication.prefs!!.switchNotification)
        switch.isChecked = false
        assertEquals(0, BlossomApplication.prefs!!.switchNotification)
    }

    @Test
    fun theRowsOpenTheTwoPagesAndBackOpensHome() {
        val screen = settings()
        screen.findViewById<View>(R.id.ln_terms_of_service).performClick()
        val terms = shadowOf(screen).nextStartedActivity
        assertEquals(TermOfUsActivity::class.java.name, terms.component?.className)
        val termsPage = Robolectric.buildActivity(TermOfUsActivity::class.java, terms).setup().get()
        // Each page loads its URL from Constants into the WebView with id webPage.
        assertEquals(Constants.TERM, shadowOf(termsPage.findViewById<WebView>(R.id.webPage)).lastLoadedUrl)

        screen.findViewById<View>(R.id.ln_privacy_policy).performClick()
        val policy = shadowOf(screen).nextStartedActivity
        assertEquals(PrivacyPolicyActivity::class.java.name, policy.component?.className)
        val policyPage = Robolectric.buildActivity(PrivacyPolicyActivity::class.java, policy).setup().get()
        assertEquals(Constants.POLICY, shadowOf(policyPage.findViewById<WebView>(R.id.webPage)).lastLoadedUrl)

        screen.onBackPressed()
        // Back from settings starts MainActivity instead of only finishing.
        assertEquals(MainActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
    }
}
