/*
 * Drives MainActivity's lipstick footer and beauty sliders under Robolectric, then checks two
 * things: the calls recorded in EngineStandIn.jsCalls and the rows that reach LipsDAO. Each test
 * starts BackendStandIn, clears the engine record and puts country 1 in prefs before any home
 * screen is built, and tearDown hands the captured locale to resetApp. Helpers open the footer,
 * tap a group strip or a shade inside a lipstick row, and read one stored shade back off the main
 * thread. Engine checks compare the name and argument of each recorded call, so the order of taps
 * decides which call comes last.
 */
package com.zenvevel.kr.app.ui.main

import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.SeekBar
import androidx.recyclerview.widget.RecyclerView
import com.zenvevel.kr.app.BlossomApplication
import com.zenvevel.kr.app.R
import com.zenvevel.kr.app.database.LipsDAO
import com.zenvevel.kr.app.database.LipsKindDAO
import com.zenvevel.kr.app.entity.LipsEntity
import com.zenvevel.kr.app.entity.LipsKindEntity
import kotlinx.coroutines.runBlocking
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.backend.BackendStandIn
import stubs.engine.EngineStandIn
import java.time.Duration
import java.util.Locale

/** Home's lipstick footer and beauty sliders against the back-end and engine stand-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BlossomApplication::class)
class HomeLipsBeautyTest {
    /**
     * This is read when the test instance is built, before setUp, so resetApp receives the locale
     * the JVM started with.
     */
    private val defaultLocale = Locale.getDefault()

    @Before
    fun setUp() {
        BackendStandIn.start()
        EngineStandIn.reset()
        BlossomApplication.prefs!!.countryId = 1 // as the splash stores it
    }

    @After
    fun tearDown() = resetApp(defaultLocale)

    /** Home with its lipstick footer open on ALL, once the effect packages are unzipped. */
    private fun lipsFooter() = homeWithFooter(R.id.lipsButton) { it.lipsKindAdapter.itemCount > 0 }

    /**
     * The group positions the tests use are 0 for ALL, 1 for BRAND and 4 for MY, as their inline
     * notes name them.
     */
    private fun tapGroup(home: MainActivity, strip: Int, position: Int) = tapRow(home.findViewById(strip), position)

    /** Taps shade [shade] of lipstick row [row]. */
    private fun tapShade(home: MainActivity, row: Int, shade: Int) =
        rowOf(rowOf(home.findViewById(R.id.rvLipsKind), row).findViewById(R.id.lipsByBrandListView), shade).performClick()


    /**
     * This reloads the whole lips table on every call and picks the row by id. A null id or a
     * missing row gives null, which the waiting predicates treat as "not stored yet".
     */
    private fun storedShade(id: Int?) = offMain { runBlocking { GlobalContext.get().koin.get<LipsDAO>().getAllLips() } }.find { it.id == id }

    /**
     * Each recorded call is read by index: index 0 is matched against a lens path, 1 is the
     * function name and 2 is its argument text.
     */
    private fun calls() = EngineStandIn.jsCalls.map { it[1] to it[2] }

    @Test
    fun aBrandListsThatBrandsLipsticksWithTheirShades() {
        val home = lipsFooter()
        tapGroup(home, R.id.rvLipsGroup, 1) // BRAND
        // More than one brand is required because the next tap uses position 1 of the sub-group
        // strip.
        idleUntil(what = "the brands") { home.findViewById<RecyclerView>(R.id.rvLipsSubGroup).adapter!!.itemCount > 1 }
        tapGroup(home, R.id.rvLipsSubGroup, 1)
        // This brand id is read after the tap, and every listed lipstick must then carry it.
        val brand = home.lipsViewModel.lipsSubGroupSelected
        idleUntil(what = "that brand's lipsticks") {
            // The isNotEmpty guard is needed because all() on an empty list is true, and an empty
            // list would otherwise pass before the brand's page arrives.
            home.lipsKindAdapter.listLipsKind.let { kinds -> kinds.isNotEmpty() && kinds.all { it.brand_id == brand } }
        }
        // Every lipstick in the brand list must come with at least one shade.
        assertTrue(home.lipsKindAdapter.listLipsKind.all { !it.lip_colors.isNullOrEmpty() })
    }

    @Test
    fun aShadeIsStoredAndAppliedWithItsTextureColourAndOpacityThenHalfFaceAndRemoveReachTheEngine() {
        val home = lipsFooter()
        // Opacity is set before the shade is tapped, so the alpha sent with setColor is 80 / 100 =
        // 0.8.
        home.findViewById<SeekBar>(R.id.seekBarLipsOpacity).progress = 80
        // This picks the first lipstick with texture id 2, which the expected "testLipsSatin" call
        // belongs to. If no row matches, indexOfFirst gives -1 and the next line throws.
        val row = home.lipsKindAdapter.listLipsKind.indexOfFirst { it.lip_texture_id == 2 }
        val shade = home.lipsKindAdapter.listLipsKind[row].lip_colors!![0]
        // Clearing after the footer opens leaves only calls from the shade tap onward, so take(3)
        // starts at spawnLips.
        EngineStandIn.reset()
        tapShade(home, row, 0)
        val colour = Color.parseColor("#" + shade.color_code)
        // Worked example: colour code "FF8000" gives [1.0, 0.50196, 0.0, 0.8] once each channel is
        // divided by 255, and JSONArray's text must match the argument exactly.
        val setColor = JSONArray(listOf(Color.red(colour) / 255f, Color.green(colour) / 255f, Color.blue(colour) / 255f, 0.8f)).toString()
        assertEquals(listOf("spawnLips", "testLipsSatin", "setColor"), calls().take(3).map { it.first })
        assertEquals(setColor, calls()[2].second)
        // Every call recorded since the reset targets a lens path ending in beauty_base_lips_lens.
        assertTrue(EngineStandIn.jsCalls.all { it[0].endsWith("/beauty_base_lips_lens") })
        // The shade is stored asynchronously, so the test waits before moving on to the half-face
        // and remove buttons.
        idleUntil(what = "the shade stored") { storedShade(shade.id) != null }

        home.findViewById<CheckBox>(R.id.halfFaceButton).performClick()
        assertEquals("showScreenSeparationLine" to "true", calls().last())
        home.findViewById<View>(R.id.removeLipsButton).performClick()
        assertEquals("removeLips" to "", calls().last())
    }

    @Test
    fun aFavouriteShadeIsListedUnderMy() {
        val home = lipsFooter()
        val shade = home.lipsKindAdapter.listLipsKind[0].lip_colors!![0]
        tapShade(home, 0, 0)
        idleUntil(what = "the shade stored") { storedShade(shade.id) != null }
        home.findViewById<View>(R.id.favoriteLipsButton).performClick()
        // An isFavorite of 1 marks the stored shade as a favourite.
        idleUntil(what = "the favourite stored") { storedShade(shade.id)?.isFavorite == 1 }
        tapGroup(home, R.id.rvLipsGroup, 0) // ALL, its first page
        // Waiting for ALL's page 1 with 10 items means MY is asked for only after ALL's first load
        // has settled.
        idleUntil(what = "ALL") { home.lipsViewModel.lipsGetAllApiResponse.value?.data?.current_page == 1 && home.lipsKindAdapter.itemCount == 10 }
        // The scroll can ask for another ALL page while MY is being shown, which the check after
        // the pause covers.
        home.findViewById<RecyclerView>(R.id.rvLipsKind).scrollBy(0, 100) // a look down the first page
        tapGroup(home, R.id.rvLipsGroup, 4) // MY
        idleUntil(what = "MY") { home.lipsKindAdapter.listLipsKind.flatMap { it.lip_colors!! }.map { it.id } == listOf(shade.id) }
        // Twenty rounds give 2 s of looper time and about 1 s of wall time for any page request to
        // return. The assertion after it then shows that no ALL shades were mixed into MY.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(50) } // time for a page asked
        assertEquals(listOf(shade.id), home.lipsKindAdapter.listLipsKind.flatMap { it.lip_colors!! }.map { it.id })
    }

    @Test
    fun aStoredShadeChangedOnTheBackEndIsRefreshedAtStart() {
        // The lipstick and shade 101 are stored before home starts, with isFavorite 1 and an old
        // name and colour, so the start-up refresh has something to replace.
        offMain {
            GlobalContext.get().koin.get<LipsKindDAO>().insertKindById(LipsKindEntity(id = 1, name = "Old lipstick"))
            GlobalContext.get().koin.get<LipsDAO>().insertById(LipsEntity(id = 101, lip_id = 1, color_name = "Old", color_code = "000000", isFavorite = 1))
        }
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // "Brick" is the name BackendStandIn's data gives shade 101.
        idleUntil(what = "the refresh") { storedShade(101)?.color_name == "Brick" }
        val stored = storedShade(101)!!
        // The refresh replaces the name but keeps the local favourite flag.
        assertEquals(1, stored.isFavorite)
        idleUntil(what = "the lipstick refreshed") { offMain { runBlocking { GlobalContext.get().koin.get<LipsKindDAO>().getAllLipsKind() } }[0].name == "Dewy Tint" }
    }

    @Test
    fun theBeautySlidersAndResetReachTheEngine() {
        val home = lipsFooter()
        // A shade is applied before the beauty panel is opened.
        tapShade(home, 0, 0) // an effect to retouch
        home.findViewById<View>(R.id.effectButton).performClick()
        val sliders = listOf(R.id.seekBarAuto, R.id.seekBarBright, R.id.seekBarSmooth, R.id.seekBarEyes, R.id.seekBarShape).map { home.findViewById<SeekBar>(it) }
        // The sliders are listed in the order auto, bright, smooth, eyes, shape.
        assertEquals(listOf(50, 50, 50, 90, 50), sliders.map { it.progress }) // the values the effect uses
        home.findViewById<SeekBar>(R.id.seekBarBright).progress = 70
        val json = calls().last { it.first == "onDataUpdate" }.second // then the shade's colour again
        // Bright at 70 arrives as softlight_alpha 70 / 100 = 0.7.
        assertEquals(0.7, JSONObject(json).getDouble("softlight_alpha"), 1e-6)
        home.findViewById<SeekBar>(R.id.seekBarAuto).progress = 30
        // Auto at 30 is sent as testBeauty with the text "0.3".
        assertTrue(calls().contains("testBeauty" to "0.3"))
        home.findViewById<View>(R.id.resetBeautyButton).performClick()
        // Reset sends testBeauty "0.5" first and removeRetouch last.
        assertEquals(listOf("testBeauty" to "0.5", "removeRetouch" to ""), calls().takeLast(2))
        assertEquals(listOf(50, 50, 50, 90, 50), sliders.map { it.progress })
        home.findViewById<SeekBar>(R.id.seekBarSmooth).progress = 60 // Bright's values stay out of the defaults
        val smooth = JSONObject(calls().last { it.first == "onDataUpdate" }.second)
        // After the reset, a Smooth change sends softlight_alpha 0.5 instead of Bright's earlier
        // 0.7, and it carries no testBeauty key.
        assertEquals(0.5, smooth.getDouble("softlight_alpha"), 1e-6)
        assertFalse(smooth.has("testBeauty"))
    }
}
