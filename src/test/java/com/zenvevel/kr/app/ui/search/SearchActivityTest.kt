/*
 * Drives the search screen under Robolectric. Each test builds splash then home, taps a footer
 * button and then a search button on home, and builds the SearchActivity from the intent home
 * asked to start for a result. Keywords typed into the input make the tests poll with idleUntil
 * until the product and recent lists hold the expected rows. Tapping a row ends the search with a
 * result code and a "data" extra, which is handed back to home through receiveResult so home's
 * view models can be checked. Recent searches are read back from SearchDAO through Koin, so the
 * strip and Room are checked together.
 */
package com.zenvevel.kr.app.ui.search

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvevel.kr.app.BlossomApplication
import com.zenvevel.kr.app.adapter.search.AdapterRecentSearch
import com.zenvevel.kr.app.R
import com.zenvevel.kr.app.database.SearchDAO
import com.zenvevel.kr.app.model.lens.LensDetail
import com.zenvevel.kr.app.model.lips.LipsDetail
import com.zenvevel.kr.app.ui.main.MainActivity
import com.zenvevel.kr.app.ui.main.SplashActivity
import com.zenvevel.kr.app.ui.main.awaitNextStarted
import com.zenvevel.kr.app.ui.main.idleUntil
import com.zenvevel.kr.app.ui.main.installManifestProviders
import kotlinx.coroutines.runBlocking
import com.zenvevel.kr.app.ui.main.resetApp
import org.junit.After
import org.junit.Assert.assertEquals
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
import java.util.Locale

/** Search, started from the home screen's search buttons, against the back-end stand-in and Room. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BlossomApplication::class, qualifiers = "w360dp-h640dp") // a phone, all rows on screen
class SearchActivityTest {

    /**
     * Read when the test instance is built, before any test can change the locale, so resetApp can
     * put the original back.
     */
    private val defaultLocale = Locale.getDefault()

    @Before
    fun setUp() {
        // Started before any activity is built, because splash and home load from BackendStandIn
        // as soon as they are set up.
        BackendStandIn.start()
        installManifestProviders()
    }

    @After
    fun tearDown() = resetApp(defaultLocale)

    /** Splash (country 1, Korea, currency ₩, stored) → home. */
    private fun home(): MainActivity {
        // awaitNextStarted(splash) yields the intent splash asks to start, and home is built from
        // it so it gets whatever splash passes on.
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        return Robolectric.buildActivity(MainActivity::class.java, awaitNextStarted(splash)).setup().get()
    }

    /** Taps the home footer's search button and opens the SearchActivity it asked for. */
    private fun openSearch(home: MainActivity, footerButton: Int, searchButton: Int): Pair<Intent, SearchActivity> {
        // The footer button is clicked before the search button; the tests need the second click
        // to ask for a SearchActivity.
        home.findViewById<View>(footerButton).performClick()
        home.findViewById<View>(searchButton).performClick()
        // The record holds the intent together with its request code, which receiveResult later
        // needs to route the answer back to home.
        val ask = shadowOf(home).nextStartedActivityForResult
        return ask.intent to Robolectric.buildActivity(SearchActivity::class.java, ask.intent).setup().get()
    }

    private fun SearchActivity.type(text: String) = findViewById<EditText>(R.id.search_input).setText(text)
    private fun SearchActivity.results() = findViewById<RecyclerView>(R.id.productListView)
    private fun SearchActivity.recent() = findViewById<RecyclerView>(R.id.recentListView)
    /**
     * Reads only rows that exist as child views, so rows scrolled off screen would be missed; the
     * phone-sized qualifiers keep every row on screen.
     */
    private fun RecyclerView.texts(id: Int) = (0 until childCount).map { getChildAt(it).findViewById<TextView>(id).text.toString() }
    /**
     * Both counts must match because the adapter can hold rows before layout attaches them as
     * children, and texts() reads children only.
     */
    private fun RecyclerView.awaitRows(n: Int) = idleUntil(what = "$n rows") { adapter!!.itemCount == n && childCount == n }
    /**
     * SearchDAO.getAll is a suspend call, so runBlocking is used to read the stored keywords as
     * plain strings.
     */
    private fun storedSearches() = runBlocking { GlobalContext.get().koin.get<SearchDAO>().getAll().map { it.content } }

    @Test
    fun aLensKeywordListsOnlyMatchingLensesAndThePickedOneReachesHome() {
        val home = home()
        val (ask, search) = openSearch(home, R.id.lensButton, R.id.searchLensButton)
        search.type("glow") // the stand-in also has seven lipstick shades of "Sheer Glow"
        val list = search.results()
        // Exactly two rows show that the lens search keeps the matching lipstick shades out.
        list.awaitRows(2)
        assertEquals(listOf("Brown Glow Brown 9.0~12.5mm", "Green Glow Green 8.6~13.6mm"), list.texts(R.id.subsSearchView))
        assertEquals("Green Glow 14.3mm • ₩18,000", list.texts(R.id.contentSearchView)[1])
        // Lens rows hide the lipstick image, so a lens row must never show it.
        assertTrue((0 until 2).all { list.getChildAt(it).findViewById<View>(R.id.imageSearchViewLips).visibility == View.GONE })

        list.getChildAt(1).performClick()
        assertTrue(search.isFinishing)
        val answer = shadowOf(search)
        // A lens pick ends with code 101, while a lipstick pick ends with 102.
        assertEquals(101, answer.resultCode)
        val lens = answer.resultIntent.getSerializableExtra("data") as LensDetail
        assertEquals("Green Glow", lens.name)
        assertTrue(lens.isDownload && lens.isSelected)
        assertTrue(answer.resultIntent.getBooleanExtra("isLoadEffect", false)) // not downloaded before

        // Delivers the same code and intent home would get if the search screen really returned.
        shadowOf(home).receiveResult(ask, answer.resultCode, answer.resultIntent)
        assertEquals(lens.id, home.lensViewModel.lensSelected.id)
        assertTrue(home.isLoadLensEffect)
    }

    @Test
    fun searchesAreKeptInTheRecentStripWhereTheXDeletesOneAndATapSearchesAgain() {
        val home = home()
        val (_, first) = openSearch(home, R.id.lipsButton, R.id.searchLipsButton)
        first.type("rose")
        // Typing alone, with no row tapped, is enough to store a keyword; the strip fills
        // asynchronously, so it is polled.
        idleUntil(what = "the first chip") { first.recent().childCount == 1 }
        first.type("coral")
        first.results().awaitRows(5)
        idleUntil(what = "the second chip") { first.recent().childCount == 2 }
        assertEquals(listOf("coral", "rose"), first.recent().texts(R.id.tvRecentValue)) // newest first
        first.onBackPressed()
        // Back ends with RESULT_CANCELED but still carries a type extra of 0.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(first).resultCode)
        assertEquals(0, shadowOf(first).resultIntent.getIntExtra("type", -1))

        val (ask, again) = openSearch(home, R.id.lipsButton, R.id.searchLipsButton)
        val strip = again.recent()
        // On the second open the strip is filled from Room, so the two stored chips arrive only
        // after a wait.
        idleUntil(what = "the stored chips") { strip.childCount == 2 }
        strip.getChildAt(1).findViewById<View>(R.id.imvClose).performClick() // "rose"
        idleUntil(what = "the chip removed") { strip.childCount == 1 }
        // The delete reaches Room asynchronously, so the stored rows are polled on their own after
        // the strip has already changed.
        idleUntil(what = "the row deleted") { storedSearches() == listOf("coral") }
        val chips = strip.adapter as AdapterRecentSearch
        chips.setList(chips.listData) // its own list handed in again keeps its chips
        assertEquals(listOf("coral"), chips.listData)

        strip.getChildAt(0).performClick() // searches "coral" again
        assertEquals("coral", again.findViewById<EditText>(R.id.search_input).text.toString())
        val list = again.results()
        list.awaitRows(5)
        // Each row must name the Coral shade and show the ₩ price of country 1.
        assertTrue(list.texts(R.id.contentSearchView).all { it.startsWith("Coral") && "₩" in it })
        list.getChildAt(0).performClick()
        assertEquals(102, shadowOf(again).resultCode)
        val shade = shadowOf(again).resultIntent.getSerializableExtra("data") as LipsDetail
        assertEquals("Coral", shade.color_name)
        shadowOf(home).receiveResult(ask, 102, shadowOf(again).resultIntent)
        assertEquals(shade.id, home.lipsViewModel.lipsSelected.id)
    }

    @Test
    fun aKeywordWithoutMatchesShowsNoRows() {
        val (_, search) = openSearch(home(), R.id.lensButton, R.id.searchLensButton)
        search.type("moon")
        // "moon" first gives five rows, so the empty list after "moonzzz" shows results changing,
        // not a list that never loaded.
        search.results().awaitRows(5)
        search.type("moonzzz")
        search.results().awaitRows(0)
    }
}
