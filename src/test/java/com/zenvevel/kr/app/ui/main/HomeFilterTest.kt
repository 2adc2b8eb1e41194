/*
 * Opens the lens and lipstick filter panels from home's footers, makes choices in their brand,
 * type, texture, G.DIA and price controls, and checks what apply, clear and exit leave in home's
 * lists and views. openPanel builds home with a footer listed, taps the filter button, waits for
 * the fragment in _include_filter_common to show brands and a price label, then idles for the
 * panel's second round of answers. Every tap first idles 1.1 s so that the adapters' one-second
 * tap guard lets it through. One test uses the type and texture adapters alone, without home.
 */
package com.zenvevel.kr.app.ui.main

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.jaygoo.widget.RangeSeekBar
import com.zenvevel.kr.app.BlossomApplication
import com.zenvevel.kr.app.R
import com.zenvevel.kr.app.adapter.filter.FilterBrandAdapter
import com.zenvevel.kr.app.adapter.filter.FilterGDIAAdapter
import com.zenvevel.kr.app.adapter.filter.FilterTextureAdapter
import com.zenvevel.kr.app.adapter.filter.FilterTypeAdapter
import com.zenvevel.kr.app.model.filter.TextureDetail
import com.zenvevel.kr.app.model.filter.TypeDetail
import com.zenvevel.kr.app.model.filter.PriceChoose
import com.zenvevel.kr.app.utils.constant.ConstantsLen
import com.zenvevel.kr.app.viewmodel.ApplyFilterViewModel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.backend.BackendStandIn
import java.time.Duration
import java.util.Locale

/** The lens and lipstick filter panels opened from home's footers, against the back-end stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BlossomApplication::class)
class HomeFilterTest {
    private val defaultLocale = Locale.getDefault()

    @Before
    fun setUp() {
        BackendStandIn.start()
        BlossomApplication.prefs!!.countryId = 1
    }

    @After
    fun tearDown() = resetApp(defaultLocale)

    /** Home with a footer open and listed, then its filter panel open with its lists and price range loaded. */
    private fun openPanel(footerButton: Int, filterButton: Int, brandList: Int, priceLabel: Int, listed: (MainActivity) -> Boolean): Pair<MainActivity, View> {
        val home = homeWithFooter(footerButton, listed)
        home.findViewById<View>(filterButton).performClick()
        // panel is null until the fragment is attached, so the safe-call chain falls back to 0
        // until the brand list has rows.
        idleUntil(what = "the panel") { panel(home)?.findViewById<RecyclerView>(brandList)?.adapter?.itemCount ?: 0 > 0 }
        val panel = panel(home)!!
        // The left price label stays empty until the price range has arrived.
        idleUntil(what = "the price range") { panel.findViewById<TextView>(priceLabel).text.isNotEmpty() }
        repeat(20) { idle(100) } // the panel asks twice (create and resume); let the second answers land
        return home to panel
    }

    /**
     * This is the view of the fragment hosted in _include_filter_common, or null once that
     * fragment has been removed.
     */
    private fun panel(home: MainActivity) = home.supportFragmentManager.findFragmentById(R.id._include_filter_common)?.view

    private fun idle(ms: Long) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
        // The short sleep gives background threads time to post their answers before the next
        // idle.
        Thread.sleep(20)
    }

    /** Taps [target] (or the whole row) of row [position], past the adapters' one-second tap guard. */
    private fun tap(list: RecyclerView, position: Int, target: Int? = null) {
        idle(1100)
        val row = rowOf(list, position)
        (if (target == null) row else row.findViewById(target)).performClick()
    }

    private fun lensFilter(): Pair<MainActivity, View> =
        openPanel(R.id.lensButton, R.id.filterLensButton, R.id.brandLensListView, R.id.leftLabelSeekBarLens) { it.lensDetailAdapter.itemCount > 0 }

    private fun lipsFilter(): Pair<MainActivity, View> =
        openPanel(R.id.lipsButton, R.id.filterLipsButton, R.id.brandLipsListView, R.id.leftLabelSeekBarLips) { it.lipsKindAdapter.itemCount > 0 }

    private fun chooseBrand(panel: View, list: Int, id: Int) {
        val brands = panel.findViewById<RecyclerView>(list)
        // The brand row is found by its id rather than its position, so the order the back end
        // returns does not matter.
        tap(brands, (brands.adapter as FilterBrandAdapter).listBrand.indexOfFirst { it.id == id })
    }

    private fun chooseLipsType(panel: View, id: Int) {
        val types = panel.findViewById<RecyclerView>(R.id.typeLipsListView)
        // Types are tapped on their nameType view, whereas brands are tapped as whole rows.
        tap(types, (types.adapter as FilterTypeAdapter).listType.indexOfFirst { it.id == id }, R.id.nameType)
    }

    @Test
    fun aLensFilterWithABrandAndTwoGDiaRangesListsOnlyMatchingLenses() {
        val (home, panel) = lensFilter()
        chooseBrand(panel, R.id.brandLensListView, 2)
        val gDia = panel.findViewById<RecyclerView>(R.id.gDIALensListView)
        val ranges = (gDia.adapter as FilterGDIAAdapter).listGDIA.map { it.name }
        // G.DIA rows are located by their ConstantsLen names and tapped on nameGDIA. The two taps
        // select two ranges together.
        tap(gDia, ranges.indexOf(ConstantsLen.GDIA_TWO), R.id.nameGDIA)
        tap(gDia, ranges.indexOf(ConstantsLen.GDIA_FOUR), R.id.nameGDIA)
        // This idles past the tap guard again so that the apply click is not swallowed.
        idle(1100)
        panel.findViewById<View>(R.id.applyFilterLens).performClick()

        // Irisu's lenses with a G.DIA of 12.6-12.9 or 13.5-13.8 in the stand-in's data
        idleUntil(what = "the filtered lenses") { home.lensDetailAdapter.listLens.map { it.id }.toSet() == setOf(10, 14, 15) }
        // By the time the filtered lenses have arrived, the filter container is already hidden.
        assertEquals(View.GONE, home.findViewById<View>(R.id._include_filter_common).visibility)
        // the panel's removal is a posted transaction, which the list's answer may overtake
        idleUntil(what = "the panel's removal") { panel(home) == null }
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id._include_capture_icon).visibility)
    }

    @Test
    fun aLipstickFilterWithABrandATypeAndAPriceRangeListsOnlyMatchingLipsticks() {
        val (home, panel) = lipsFilter()
        chooseBrand(panel, R.id.brandLipsListView, 7)
        chooseLipsType(panel, 1)
        // The price range is set directly on the seek bar, from 10000 to 20000, without dragging
        // its thumbs.
        panel.findViewById<RangeSeekBar>(R.id.seekBarPriceLips).setProgress(10000f, 20000f)
        idle(1100)
        panel.findViewById<View>(R.id.applyFilterLips).performClick()

        // Velvetine's lipsticks of type 1 priced 10000-20000
        idleUntil(what = "the filtered lipsticks") { home.lipsKindAdapter.listLipsKind.map { it.id }.toSet() == setOf(11, 16) }
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id._include_capture_icon).visibility)
    }

    @Test
    fun aTypeOrTextureListHandedInAgainKeepsItsItems() {
        val types = mutableListOf(TypeDetail(1, "Lipstick"), TypeDetail(2, "Lip tint"))
        val typeAdapter = FilterTypeAdapter(mutableListOf(), object : FilterTypeAdapter.FilterTypeCallback {
            override fun onChooseType(item: TypeDetail, position: Int) {}
        })
        // setData receives the same list instance twice, and afterwards the adapter must still
        // hold both items in order (ids 1 and 2, not an empty list).
        repeat(2) { typeAdapter.setData(types) }
        assertEquals(listOf(1, 2), typeAdapter.listType.map { it.id })
        val textures = mutableListOf(TextureDetail(1, "Matte"), TextureDetail(2, "Satin"))
        val textureAdapter = FilterTextureAdapter(mutableListOf(), object : FilterTextureAdapter.FilterTextureCallback {
            override fun onChooseTexture(item: TextureDetail, position: Int) {}
        })
        repeat(2) { textureAdapter.setData(textures) }
        assertEquals(listOf(1, 2), textureAdapter.listTexture.map { it.id })
    }

    @Test
    fun clearResetsEveryChoiceSoApplyListsAllLipsticks() {
        val (home, panel) = lipsFilter()
        // The unfiltered ids are captured before any choice; apply after clear must list them
        // again in the same order.
        val all = home.lipsKindAdapter.listLipsKind.map { it.id }
        chooseBrand(panel, R.id.brandLipsListView, 7)
        chooseLipsType(panel, 1)
        val textures = panel.findViewById<RecyclerView>(R.id.textureLipsListView)
        // Texture 5 is chosen too, so clear has a brand, a type, a texture and a price to undo.
        tap(textures, (textures.adapter as FilterTextureAdapter).listTexture.indexOfFirst { it.id == 5 }, R.id.nameTexture)
        val price = panel.findViewById<RangeSeekBar>(R.id.seekBarPriceLips)
        price.setProgress(10000f, 20000f)

        panel.findViewById<View>(R.id.clearFilterLipsButton).performClick()
        // The selection flags of the brand, type and texture lists are joined, so one check covers
        // every row.
        val flags = (panel.findViewById<RecyclerView>(R.id.brandLipsListView).adapter as FilterBrandAdapter).listBrand.map { it.isSelected } +
            (panel.findViewById<RecyclerView>(R.id.typeLipsListView).adapter as FilterTypeAdapter).listType.map { it.isSelected } +
            (textures.adapter as FilterTextureAdapter).listTexture.map { it.isSelected }
        assertTrue(flags.none { it })
        // Clear moves both thumbs back to 9000 and 32000. ApplyFilterViewModel's priceChooseLip
        // must hold the same pair, so the seek bar and the view model agree.
        assertEquals(listOf(9000f, 32000f), listOf(price.leftSeekBar.progress, price.rightSeekBar.progress))
        assertEquals(PriceChoose(9000f, 32000f), ViewModelProvider(home)[ApplyFilterViewModel::class.java].priceChooseLip)

        idle(1100)
        panel.findViewById<View>(R.id.applyFilterLips).performClick()
        // This waits for lipsByFilterResponse to be set before comparing against the ids captured
        // earlier.
        idleUntil(what = "the filter's answer") { home.lipsViewModel.lipsByFilterResponse.value != null }
        assertEquals(all, home.lipsKindAdapter.listLipsKind.map { it.id })
    }

    @Test
    fun exitLeavesTheListAsItWasAndShowsTheCaptureControlAgain() {
        val (home, panel) = lensFilter()
        val listed = home.lensDetailAdapter.listLens.map { it.id }
        // While the panel is open, the capture control is hidden.
        assertEquals(View.GONE, home.findViewById<View>(R.id._include_capture_icon).visibility)
        chooseBrand(panel, R.id.brandLensListView, 2)

        panel.findViewById<View>(R.id.exitFilterLensButton).performClick()
        // One second of idling lets the fragment's removal transaction run.
        repeat(10) { idle(100) }
        assertNull(panel(home))
        assertEquals(View.GONE, home.findViewById<View>(R.id._include_filter_common).visibility)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id._include_capture_icon).visibility)
        // A brand was chosen but never applied, so exit leaves the lens list exactly as it was.
        assertEquals(listed, home.lensDetailAdapter.listLens.map { it.id })
    }
}
