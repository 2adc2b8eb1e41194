/*
 * Runs SplashActivity against BackendStandIn, with camera and microphone granted, until it starts
 * MainActivity. splashToHome builds the splash from an intent, waits for the activity it starts
 * and asserts that it is home and that the splash is finishing. The tests cover the country and
 * language stored in prefs, launch items given in typed or raw extras, an update that may only be
 * flexible, and the retry dialog shown when the back end places this machine in no country.
 * restartStandIn restarts BackendStandIn on another data file, and the retry test restores the
 * original file in a finally block.
 */
package com.zenvevel.kr.app.ui.main

import android.Manifest
import android.content.Intent
import android.widget.TextView
import org.robolectric.RuntimeEnvironment
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.google.android.play.core.install.model.AppUpdateType
import com.google.gson.JsonNull
import com.google.gson.JsonParser
import com.zenvevel.kr.app.BlossomApplication
import com.zenvevel.kr.app.R
import com.zenvevel.kr.app.lib.base.activity.BaseActivity
import com.zenvevel.kr.app.model.lens.LensDetail
import com.zenvevel.kr.app.model.lips.LipsDetail
import com.zenvevel.kr.app.utils._other.UIUtils
import org.junit.After
import org.junit.Assert.assertEquals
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
import java.io.File
import java.util.Locale

/** The start: SplashActivity against the back-end stand-in, on to MainActivity. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BlossomApplication::class)
class SplashActivityTest {

    /**
     * Captured before any test, so resetApp can restore the locale the splash changes to "ko".
     */
    private val defaultLocale = Locale.getDefault()

    @Before
    fun setUp() {
        BackendStandIn.start()
        installManifestProviders()
        // Camera and microphone allowed, as on any start after the first: home asks for nothing,
        // so the only activity a splash starts is home.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    }

    @After
    fun tearDown() = resetApp(defaultLocale)

    /**
     * The default is an empty Intent; setClass points any given intent at SplashActivity, as a
     * launch would.
     */
    private fun splashToHome(intent: Intent = Intent()): Pair<SplashActivity, Intent> {
        intent.setClass(RuntimeEnvironment.getApplication(), SplashActivity::class.java)
        val splash = Robolectric.buildActivity(SplashActivity::class.java, intent).setup().get()
        val next = awaitNextStarted(splash)
        assertEquals(MainActivity::class.java.name, next.component?.className)
        // The splash must finish once it has started home.
        assertTrue(splash.isFinishing)
        return splash to next
    }

    @Test
    fun splashStoresTheCountryAndLanguageAndOpensHome() {
        val (_, next) = splashToHome()
        // The stand-in places 127.0.0.1 in country 1, Korea, whose language is 1, "ko".
        val prefs = BlossomApplication.prefs!!
        assertEquals(1, prefs.countryId)
        assertEquals(1, prefs.languageId)
        assertEquals("ko", prefs.languageCode)
        assertEquals("Korea", prefs.initResponse.data.country?.topic)
        // dLocale is static on BaseActivity, so the language the splash sets is visible without
        // any activity.
        assertEquals("ko", BaseActivity.dLocale.language)
        val home = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        // Without a launch item, home's selected lens keeps id 0.
        assertEquals(0, home.lensViewModel.lensSelected.id)
    }

    @Test
    fun theLaunchItemReachesHomeInBothExtraForms() {
        // As MyFirebaseService hands it in: "" = "lip" with the shade under "889".
        val shade = LipsDetail(id = 31, lip_id = 7, color_name = "Rose", color_code = "C2185B")
        // The typed form: the "" key names the item kind and "889" holds the shade.
        val (_, lipsNext) = splashToHome(Intent().putExtra("", "lip").putExtra("889", shade))
        val lipsHome = Robolectric.buildActivity(MainActivity::class.java, lipsNext).setup().get()
        assertEquals(31, lipsHome.lipsViewModel.lipsSelected.id)
        assertEquals("Rose", lipsHome.lipsViewModel.lipsSelected.color_name)

        // As the system tray hands it in: the notification's raw data keys, all strings.
        val raw = Intent().putExtra("image", "lens/12.png").putExtra("type", "len").putExtra("id", "12")
            .putExtra("name", "Moon Grey").putExtra("dia", "14.2").putExtra("g_dia", "13.4").putExtra("bc", "8.6")
        val (_, lensNext) = splashToHome(raw)
        // From the raw string keys, the splash builds the typed form and sets "" to "len" on
        // home's intent.
        assertEquals("len", lensNext.getStringExtra(""))
        val lensHome = Robolectric.buildActivity(MainActivity::class.java, lensNext).setup().get()
        val lens: LensDetail = lensHome.lensViewModel.lensSelected
        assertEquals(12, lens.id)
        assertEquals("Moon Grey", lens.name)
        assertEquals(14.2f, lens.dia)
        assertEquals(13.4f, lens.g_dia) // the second diameter comes from "g_dia"
        // A lens from the raw form also sets home to load its effect.
        assertTrue(lensHome.isLoadLensEffect)

        // A number that does not parse opens home without the item.
        val (_, plainNext) = splashToHome(Intent().putExtra("image", "lens/12.png").putExtra("type", "len").putExtra("id", ""))
        // An empty id fails to parse, so the "" key is never set on home's intent.
        assertEquals(null, plainNext.getStringExtra(""))
    }

    @Test
    fun anUpdateThatMayNotBeImmediateGoesOnToHome() {
        // The splash is started without setup's last steps, so the update manager can be swapped
        // before the init answer arrives.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).create().start().resume().get()
        // The store offers an update that may only be flexible (set before the init answer arrives).
        val store = FakeAppUpdateManager(splash).apply { setUpdateAvailable(9999, AppUpdateType.FLEXIBLE) }
        // The private field appUpdateManager is replaced by reflection with the
        // FakeAppUpdateManager that offers only a FLEXIBLE update.
        SplashActivity::class.java.getDeclaredField("appUpdateManager").apply { isAccessible = true }.set(splash, store)
        assertEquals(MainActivity::class.java.name, awaitNextStarted(splash).component?.className)
    }

    @Test
    fun aCountryWithoutIdShowsTheRetryDialogWhoseButtonAsksAgain() {
        // The data path comes from the backend.data property, or the default file when the
        // property is unset.
        val data = System.getProperty("backend.data", "stubs/backend-data.json")
        val root = JsonParser.parseString(File(data).readText()).asJsonObject
        // Clients at the IPv4 and IPv6 loopback addresses get a JSON null country_id; other
        // clients keep their countries.
        root.getAsJsonArray("clients").map { it.asJsonObject }
            .filter { it["ip"].asString in setOf("127.0.0.1", "0:0:0:0:0:0:0:1") }
            .forEach { it.add("country_id", JsonNull.INSTANCE) } // this machine: placed in no country
        // The changed data goes to a temporary file that is removed when the JVM exits.
        val unplaced = File.createTempFile("backend-unplaced", ".json").apply { writeText(root.toString()); deleteOnExit() }
        try {
            restartStandIn(unplaced.path)
            val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
            idleUntil(what = "the retry dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
            val dialog = ShadowDialog.getLatestDialog()
            val title = UIUtils.getResourcesExt(BaseActivity.dLocale, splash).getString(R.string.notification_connect)
            assertEquals(title, dialog.findViewById<TextView>(R.id.title_dialog_notify).text.toString())
            // With no country placed, prefs' countryId stays 0.
            assertEquals(0, BlossomApplication.prefs!!.countryId)

            restartStandIn(data) // the back end places this machine again; the button asks again
            // Pressing the dialog's button repeats the request, which now returns the country, so
            // home starts and countryId becomes 1.
            dialog.findViewById<TextView>(R.id.btn_update_dialog_notify).performClick()
            assertEquals(MainActivity::class.java.name, awaitNextStarted(splash).component?.className)
            assertEquals(1, BlossomApplication.prefs!!.countryId)
        } finally {
            // The original data is restored even if an assertion fails, so later tests run against
            // the usual placement.
            restartStandIn(data)
        }
    }

    /**
     * The property is changed only while BackendStandIn is stopped; it is the same property the
     * retry test reads for the data path.
     */
    private fun restartStandIn(dataFile: String) {
        BackendStandIn.stop()
        System.setProperty("backend.data", dataFile)
        BackendStandIn.start()
    }
}
