/*
 * Checks home's share chooser and short link, and the download, favourite and info records kept in
 * prefs that the next home start posts and clears. It also checks that MyFirebaseService shows
 * notifications that lead through SplashActivity to home with their item. setUp starts
 * BackendStandIn, installs the manifest providers and puts country 1 in prefs. homeWithLens builds
 * home with lens 3 already in its launch intent and waits until that lens is applied. receive
 * turns key pairs into a RemoteMessage and handles it on a worker thread, while tracked reads the
 * counts BackendStandIn received.
 */
package com.zenvevel.kr.app.ui.main

import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.google.firebase.messaging.RemoteMessage
import com.zenvevel.kr.app.BlossomApplication
import com.zenvevel.kr.app.R
import com.zenvevel.kr.app.fcm.MyFirebaseService
import com.zenvevel.kr.app.model.lens.LensDetail
import com.zenvevel.kr.app.model.lips.LipsDetail
import org.json.JSONObject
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
import stubs.backend.BackendStandIn
import java.util.Locale
import java.util.concurrent.Executors

/** Home's share buttons, its analytics records and their post, and a push message shown and opened. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BlossomApplication::class)
class HomeShareAnalyticsPushTest {
    private val defaultLocale = Locale.getDefault()
    /**
     * A getter, so each read goes through BlossomApplication.prefs at that moment; the !! throws
     * if prefs has not been set.
     */
    private val prefs get() = BlossomApplication.prefs!!

    @Before
    fun setUp() {
        BackendStandIn.start()
        installManifestProviders() // the default FirebaseApp that dynamic links and the splash need
        prefs.countryId = 1 // as the splash stores it
    }

    @After
    fun tearDown() = resetApp(defaultLocale)

    /** Home with lens 3 handed in, as the splash hands in a notification's lens; it is downloaded, stored and applied. */
    private fun homeWithLens(): MainActivity {
        // The "" key names the item type and "888" holds the lens object.
        val launch = Intent().putExtra("", "len").putExtra("888", LensDetail(id = 3, name = "Lens 3", image = "lens/3.png"))
        val home = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        // Lens 3 must be downloaded and stored before lensSelectedEffect reaches id 3.
        idleUntil(what = "lens 3 applied") { home.lensViewModel.lensSelectedEffect.id == 3 }
        // Clearing here means later reads of the next started activity see only what the test
        // itself starts.
        shadowOf(home).clearNextStartedActivities() // the camera permission request
        return home
    }

    /** How often the stand-in received [id] under [section] / [kind]. */
    private fun tracked(section: String, kind: String, id: Int) = BackendStandIn.trackings()[section]?.get(kind)?.get(id) ?: 0

    @Test
    fun sharingTheAppliedLensStartsAChooserWithItsShortLink() {
        val home = homeWithLens()
        home.findViewById<View>(R.id.shareLensButton).performClick()
        val chooser = awaitNextStarted(home)
        // The short link is read only after the chooser has started.
        val link = home.dynamicLinkViewModel.shortLink.value!!
        // The link doubles as the assertion message, so a failure shows the link that was
        // received.
        assertTrue(link, link.startsWith("https://links.example/"))
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser's EXTRA_INTENT is the share intent, and its EXTRA_TEXT must be the short
        // link.
        @Suppress("DEPRECATION")
        assertEquals(link, (chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT))!!.getStringExtra(Intent.EXTRA_TEXT))
        // The long link carries the shared item as DynamicLinkData's JSON.
        val shared = JSONObject(android.net.Uri.parse(android.net.Uri.parse(home.dynamicLinkViewModel.dynamicLink.value).getQueryParameter("link")).getQueryParameter("data"))
        // The long link's "link" parameter is itself a URI, and its "data" parameter holds the
        // JSON.
        assertEquals("len", shared.getString("type"))
        assertEquals(3, shared.getJSONObject("dataLens").getInt("id"))
    }

    @Test
    fun aLensDownloadAndAShadeInfoArePostedWhenHomeStartsAgainThenCleared() {
        // Baseline counts are taken so that the final checks test for a rise of exactly one, not
        // an absolute total.
        val before = tracked("downloads", "lens", 3) to tracked("moreinfos", "lip_colors", 101)
        val home = homeWithLens()
        repeat(2) { n ->
            home.findViewById<View>(R.id.favoriteLensButton).performClick()
            // n starts at 0, so each wait expects one more favourite record than before.
            idleUntil(what = "favourite change ${n + 1}") { prefs.listAnalyticFavorite.data!!.size == n + 1 }
        }
        // 1 records a favourite and -1 an unfavourite; two taps give both, in that order.
        assertEquals(listOf(1, -1), prefs.listAnalyticFavorite.data!!.map { it.isFavorite }) // favourite, then unfavourite
        // Shade 101 as the search hands it back, then its info link opened.
        home.findViewById<View>(R.id.lipsButton).performClick()
        home.findViewById<View>(R.id.searchLipsButton).performClick()
        val shade = LipsDetail(id = 101, lip_id = 1, color_name = "Brick", color_code = "9a3b2e", link = "https://shop.example/lips/1")
        // The result is delivered under request code 102, the code the lipstick search asks with.
        shadowOf(home).receiveResult(shadowOf(home).nextStartedActivityForResult.intent, 102, Intent().putExtra("data", shade))
        home.findViewById<View>(R.id.infoLipsButton).performClick()
        assertEquals(Intent.ACTION_VIEW, shadowOf(home).nextStartedActivity.action)
        // Ids are paired with a type: lens 3 under 101 and shade 101 under 102, matching the codes
        // the lens and lipstick searches use.
        assertEquals(listOf(3 to 101, 101 to 102), prefs.listAnalyticDownload.data!!.map { it.id to it.type })
        // Only the shade whose info link was opened appears in the info records.
        assertEquals(listOf(101 to 102), prefs.listAnalyticInfo.data!!.map { it.id to it.type })

        // A second home start posts the records to BackendStandIn and then empties all three
        // lists.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        idleUntil(what = "the records cleared") {
            // The !! fails the wait with a NullPointerException if any list is null.
            listOf(prefs.listAnalyticDownload.data, prefs.listAnalyticFavorite.data, prefs.listAnalyticInfo.data).all { it!!.isEmpty() }
        }
        assertEquals(before.first + 1, tracked("downloads", "lens", 3))
        assertEquals(before.second + 1, tracked("moreinfos", "lip_colors", 101))
    }

    /**
     * A message as Firebase hands it to the service: notification keys plus the data keys. It comes a second after
     * the one before, as a notification's id is the second it is shown in.
     */
    private fun receive(service: MyFirebaseService, vararg keys: Pair<String, String>) {
        // NotificationManager replaces a notification that has the same id. Two messages within
        // one second would therefore leave fewer notifications than the counts below expect.
        Thread.sleep(1000)
        // Every message starts with gcm.n.e set to "1", followed by the caller's keys; a caller
        // key with the same name would replace it through putString.
        val bundle = Bundle().apply { (listOf("gcm.n.e" to "1") + keys).forEach { (k, v) -> putString(k, v) } }
        // onMessageReceived runs on a new single-thread executor while the main looper is idled
        // until the Future completes.
        val handled = Executors.newSingleThreadExecutor().submit { service.onMessageReceived(RemoteMessage(bundle)) } // off the main thread, as Firebase calls it
        idleUntil(what = "the message handled") { handled.isDone }
        // get() rethrows any failure inside onMessageReceived as an ExecutionException, so the
        // test fails.
        handled.get()
    }

    /**
     * The data keys follow the raw form that SplashActivity reads from a tray notification, with
     * dia carried as text.
     */
    private val lensMessage = arrayOf("gcm.n.title" to "New lens", "gcm.n.body" to "Lens 3 is here", "gcm.n.image" to "http://lens-images.example:8014/lens/3.png",
        "type" to "len", "id" to "3", "name" to "Lens 3", "image" to "lens/3.png", "dia" to "14.2")

    @Test
    fun eachMessageWithTheSwitchOnShowsANotificationThatOpensHomeWithItsOwnItemAndWithTheSwitchOffNone() {
        val service = Robolectric.buildService(MyFirebaseService::class.java).create().get()
        val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager::class.java))
        receive(service, *lensMessage)
        receive(service, "gcm.n.title" to "New shade", "gcm.n.body" to "Mauve is here", "gcm.n.image" to "http://images.example:8014/shades/107.png",
            "type" to "lip", "id" to "107", "lip_id" to "3", "color_name" to "Mauve", "color_code" to "a5677e")
        // single() fails if there is no "New lens" notification or more than one.
        val shown = notifications.allNotifications.single { it.extras.getString("android.title") == "New lens" }
        // The notification's content intent opens SplashActivity, which then starts home.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, shadowOf(shown.contentIntent).savedIntent).setup().get()
        val home = Robolectric.buildActivity(MainActivity::class.java, awaitNextStarted(splash)).setup().get()
        assertEquals(3, home.lensViewModel.lensSelected.id)
        // The text "14.2" is parsed into the float 14.2f.
        assertEquals(14.2f, home.lensViewModel.lensSelected.dia)
        idleUntil(what = "lens 3 applied") { home.lensViewModel.lensSelectedEffect.id == 3 } // its download done

        receive(service, "gcm.n.title" to "News", "gcm.n.body" to "A message without an image")
        // Three notifications are expected: the lens, the shade and the plain news message without
        // an image.
        assertEquals(3, notifications.allNotifications.size)
        // Setting switchNotification to 0 turns the switch off, so the next message must add no
        // notification.
        prefs.switchNotification = 0
        receive(service, *lensMessage)
        assertEquals(3, notifications.allNotifications.size)
    }
}
