/*
 * Opens home's lens footer against BackendStandIn and EngineStandIn. It checks group paging, brand
 * lists, applying a lens, the transparency slider, the eye choice, removal, favourites under MY,
 * the refresh of stored lenses and the info button. Effects sent to the engine are read back from
 * EngineStandIn.jsCalls, which calls shortens to folder, method and argument. Stored lenses are
 * read through the Koin-provided LensDAO on a worker thread. Taps go through tapRow, which idles
 * past the one-second tap guard first.
 */
package com.zenvevel.kr.app.ui.main

import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvevel.kr.app.BlossomApplication
import com.zenvevel.kr.app.R
import com.zenvevel.kr.app.database.LensDAO
import com.zenvevel.kr.app.entity.LensEntity
import com.zenvevel.kr.app.utils.constant.ConstantsLen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.backend.BackendStandIn
import stubs.engine.EngineStandIn
import java.time.Duration
import java.util.Locale

/** Home's lens footer against the back-end and engine stand-ins: lists, paging, apply, transparency, eyes, remove, favourites, refresh, info. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BlossomApplication::class)
class HomeLensFooterTest {
    private val defaultLocale = Locale.getDefault()

    @Before
    fun setUp() {
        BackendStandIn.start()
        EngineStandIn.reset()
        BlossomApplication.prefs!!.countryId = 1 // as the splash stores it
    }

    @After
    fun tearDown() = resetApp(defaultLocale)

    /** Home with its lens footer open, once the effect packages are unzipped and the groups are listed (HOT chosen). */
    private fun lensFooter() = homeWithFooter(R.id.lensButton) { it.lensDetailAdapter.itemCount > 0 }

    private fun names(home: MainActivity) = home.lensDetailAdapter.listLens.map { it.name }

    private fun tap(home: MainActivity, strip: Int, position: Int) = tapRow(home.findViewById(strip), position)

    private fun tapGroup(home: MainActivity, group: Int) {
        // A group is tapped by its index in this list, so this order must match the order of rows
        // in rvLensGroup.
        val groups = listOf(ConstantsLen.LENS_GROUP_HOT, ConstantsLen.LENS_GROUP_NEW, ConstantsLen.LENS_GROUP_ALL,
            ConstantsLen.LENS_GROUP_BRAND, ConstantsLen.LENS_GROUP_COLOR, ConstantsLen.LENS_GROUP_MY)
        tap(home, R.id.rvLensGroup, groups.indexOf(group))
    }

    /** Taps the first listed lens and waits until it is stored and applied. */
    private fun applyFirstLens(home: MainActivity): Int {
        // The id of row 0 is returned so callers can look the lens up in Room or find it in the MY
        // list.
        val id = home.lensDetailAdapter.listLens[0].id
        tap(home, R.id.rvLensDetail, 0)
        // Any spawnLens call recorded by EngineStandIn counts as the lens being applied.
        idleUntil(what = "the lens applied") { EngineStandIn.jsCalls.any { it[1] == "spawnLens" } }
        return id
    }

    /** Room refuses the main thread. */
    private fun <T> lensDao(query: LensDAO.() -> T): T = offMain { GlobalContext.get().koin.get<LensDAO>().query() }

    /**
     * For example, a call recorded as a path ending in beauty_base_lips_lens1, setLensTransparency
     * and 40 reads "beauty_base_lips_lens1 setLensTransparency(40)".
     */
    private fun calls() = EngineStandIn.jsCalls.map { "${it[0].substringAfterLast('/')} ${it[1]}(${it[2]})" }

    @Test
    fun aGroupListsItsLensesPageByPageAndABrandListsThatBrandsLenses() {
        val home = lensFooter()
        tapGroup(home, ConstantsLen.LENS_GROUP_ALL)
        // The check also waits for lensGroupSelected to read 111, so a count of ten left over from
        // HOT cannot satisfy it.
        idleUntil(what = "ALL, page 1") { home.lensDetailAdapter.itemCount == 10 && home.lensViewModel.lensGroupSelected == 111 }
        // A long scroll reaches the end of the strip and loads the next page. Twenty distinct
        // names show that page 2 is not a repeat of page 1.
        home.findViewById<RecyclerView>(R.id.rvLensDetail).scrollBy(100000, 0)
        idleUntil(what = "ALL, page 2") { home.lensDetailAdapter.itemCount == 20 }
        assertEquals(20, names(home).distinct().size)

        tapGroup(home, ConstantsLen.LENS_GROUP_BRAND)
        idleUntil(what = "the brands") { home.findViewById<RecyclerView>(R.id.rvLensSubGroup).adapter!!.itemCount > 1 }
        // Rows 2 and 3 of the group strip are ALL and BRAND in the order above, and their text
        // colours are read.
        val groupColours = listOf(2, 3).map { rowOf(home.findViewById(R.id.rvLensGroup), it).findViewById<TextView>(R.id.nameLensGroup).currentTextColor }
        assertEquals(listOf(R.color.colorText, R.color.color_text_orange).map { home.getColor(it) }, groupColours) // ALL plain, BRAND highlighted
        tap(home, R.id.rvLensSubGroup, 1) // Irisu, brand 2
        idleUntil(what = "brand 2's lenses") {
            // all over an empty list is true, hence the isNotEmpty check before it.
            home.lensViewModel.lensSubGroupSelected == 2 && names(home).isNotEmpty() && home.lensDetailAdapter.listLens.all { it.brand_id == 2 }
        }
    }

    @Test
    fun aLensNotDownloadedIsStoredAndAppliedThenTheSliderEyesAndRemoveReachTheEngine() {
        val home = lensFooter()
        val id = applyFirstLens(home)
        val stored = lensDao { getLenLocalById(id) }!!
        // A non-empty localImageLink shows that the lens was stored along with its image.
        assertTrue(stored.localImageLink!!.isNotEmpty())
        // Applying sends spawnLens and then setLensTransparency(40), both to
        // beauty_base_lips_lens1.
        assertEquals(listOf("beauty_base_lips_lens1 spawnLens(target.png)", "beauty_base_lips_lens1 setLensTransparency(40)"), calls().take(2))

        home.findViewById<SeekBar>(R.id.seekBarLensOpacity).progress = 65
        // Setting progress on the SeekBar sends the new value at once, with no idling needed.
        assertEquals("beauty_base_lips_lens1 setLensTransparency(65)", calls().last())
        home.findViewById<CheckBox>(R.id.leftEyeButton).performClick()
        // The left-eye toggle switches to the _right1 effect and sends spawnLens and the current
        // transparency 65 again. takeLast(3).take(2) skips the last call recorded.
        assertEquals(listOf("beauty_base_lips_lens_right1 spawnLens(target.png)", "beauty_base_lips_lens_right1 setLensTransparency(65)"), calls().takeLast(3).take(2))
        home.findViewById<View>(R.id.removeLensButton).performClick()
        assertEquals("beauty_base_lips_lens_right1 removeLens()", calls().last())
    }

    @Test
    fun aFavouriteLensIsListedUnderMy() {
        val home = lensFooter()
        val id = applyFirstLens(home)
        home.findViewById<View>(R.id.favoriteLensButton).performClick()
        // The favourite flag is read back from the first listed lens, which is the one just
        // applied.
        idleUntil(what = "the favourite listed") { home.lensDetailAdapter.listLens[0].isFavorite == 1 }
        val sent = EngineStandIn.jsCalls.size
        tap(home, R.id.rvLensDetail, 0) // still the applied lens: its caption, nothing applied again
        assertEquals("Irisu - Hazel Dew", home.findViewById<TextView>(R.id.captionLens).text.toString().substringBeforeLast(" - Hazel"))
        assertEquals(sent, EngineStandIn.jsCalls.size)
        tapGroup(home, ConstantsLen.LENS_GROUP_ALL)
        // ALL is opened and its answer awaited before MY is tapped.
        idleUntil(what = "ALL") { home.lensViewModel.lensGetAllApiResponse.value != null }
        tapGroup(home, ConstantsLen.LENS_GROUP_MY)
        idleUntil(what = "MY") { home.lensDetailAdapter.listLens.map { it.id } == listOf(id) }
        assertEquals(1, home.lensDetailAdapter.listLens[0].isFavorite)
        home.findViewById<RecyclerView>(R.id.rvLensDetail).scrollBy(100000, 0)
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); Thread.sleep(50) } // time for a page asked
        assertNull(home.lensViewModel.showErrorLensHot.value) // MY asks the back end for no page
        // After the scroll, the MY list still holds only the favourite.
        assertEquals(listOf(id), home.lensDetailAdapter.listLens.map { it.id })
    }

    @Test
    fun aStoredLensRenamedOnTheBackEndShowsItsNewNameAfterHomeStarts() {
        // Before home starts, Room is seeded with lens 1 under an old name, marked downloaded and
        // favourite.
        lensDao { insertLensById(LensEntity(id = 1, name = "Old name", image = "lens/1.png", isDownload = true, isFavorite = 1)) }
        val home = lensFooter()
        // Starting home rewrites the stored row with the back end's name for id 1, Hazel Dew.
        idleUntil(what = "the refresh") { lensDao { getLenLocalById(1)!!.name } == "Hazel Dew" }
        tapGroup(home, ConstantsLen.LENS_GROUP_MY)
        idleUntil(what = "MY") { names(home) == listOf("Hazel Dew") }
    }

    @Test
    fun theInfoButtonOfALensWithoutLinkSaysThereIsNoInformation() {
        val home = lensFooter()
        val position = home.lensDetailAdapter.listLens.indexOfFirst { it.id == 1 } // HOT; its link is empty
        tap(home, R.id.rvLensDetail, position)
        // The first tap applies lens 1, and lensSelectedEffect.id confirms this before the second
        // tap.
        idleUntil(what = "the lens applied") { home.lensViewModel.lensSelectedEffect.id == 1 }
        tap(home, R.id.rvLensDetail, position) // the selected lens: caption and info button
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.captionLens).visibility)
        // The caption joins the brand, the name and the lens details with " - ";
        // substringBeforeLast drops the final part before comparing.
        assertEquals("Irisu - Hazel Dew - Hazel - 8.6 - 12.9 - 12.2 - 1 Day", home.findViewById<TextView>(R.id.captionLens).text.toString().substringBeforeLast(" - "))
        home.findViewById<View>(R.id.infoLensButton).performClick()
        // With no link, the info button shows notification_no_information as a toast.
        assertEquals(home.getString(R.string.notification_no_information), ShadowToast.getTextOfLatestToast())
    }
}
