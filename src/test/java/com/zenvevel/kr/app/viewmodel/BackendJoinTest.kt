/*
 * Checks the view models that Koin builds, through their repositories and Retrofit, against
 * BackendStandIn. Each test asks Koin for a view model, calls a load method and blocks on
 * awaitValue for the LiveData that method fills, then checks paging, filters, search results or
 * error messages. Two tests write a "stale" row into Room from a worker thread and poll until a
 * local refresh replaces it. The last test stops BackendStandIn after loading, so the view models
 * must answer from their cache. tearDown starts BackendStandIn again and stops Koin, so the next
 * test begins fresh.
 */
package com.zenvevel.kr.app.viewmodel

import android.os.Looper
import com.zenvevel.kr.app.BlossomApplication
import com.zenvevel.kr.app.database.LensDAO
import com.zenvevel.kr.app.database.LipsDAO
import com.zenvevel.kr.app.model.lips.asDatabaseObject
import com.zenvevel.kr.app.model.lips.asModelLackObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import com.zenvevel.kr.app.model.filter_detail.LensDetailFilter
import com.zenvevel.kr.app.model.lens.asLensDatabaseObject
import com.zenvevel.kr.app.testutil.awaitValue
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.backend.BackendStandIn
import java.util.concurrent.CompletableFuture

/** The view models as Koin joins them, through their repositories and Retrofit, to the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = BlossomApplication::class)
class BackendJoinTest {

    /**
     * A getter, so each use reads the Koin that is current now and never one held from an earlier
     * test.
     */
    private val koin get() = GlobalContext.get().koin

    @Before
    fun startBackend() = BackendStandIn.start()

    @After
    fun tearDown() {
        // Started again because one test stops BackendStandIn partway through.
        BackendStandIn.start()
        stopKoin()
    }

    @Test
    fun lensListsByCategoryAndFilterArePaged() {
        // Each page comes from its own view model instance; the last argument is the page, as the
        // current_page checks show.
        val hot1 = koin.get<LensViewModel>().apply { getLensByCategory(10, 1, 1, 1) }
        val page1 = awaitValue(hot1.lensByCategoryResponse).data!!
        val hot2 = koin.get<LensViewModel>().apply { getLensByCategory(10, 1, 1, 2) }
        val page2 = awaitValue(hot2.lensByCategoryResponse).data!!
        assertEquals(1, page1.current_page)
        assertEquals(2, page2.current_page)
        assertTrue(page1.data!!.all { it.len_categories?.id == 1 })
        // The two pages share no id and together hold the whole total, so this category fits in
        // two pages of 10.
        assertTrue(page1.data!!.map { it.id }.intersect(page2.data!!.map { it.id }.toSet()).isEmpty())
        assertEquals(page1.total, page1.data!!.size + page2.data!!.size)

        val filtered = koin.get<LensViewModel>().apply {
            // Brands are passed as a comma list and the diameter as a "low~high" range; each
            // returned lens must fall inside both.
            getLensByFilter(LensDetailFilter(limit = 10, country_id = 1, brand_id = "1,2", gdia = "13.0~13.9"))
        }
        val lenses = awaitValue(filtered.lensFilterResponse).data!!.data!!
        assertTrue(lenses.isNotEmpty())
        assertTrue(lenses.all { it.brand_id in setOf(1, 2) && it.g_dia!! in 13.0f..13.9f })
    }

    @Test
    fun lipstickListByBrandReachesTheViewModel() {
        val vm = koin.get<LipsViewModel>().apply { getLipsByBrand(5, 10, 1, 1) }
        val lips = awaitValue(vm.lipsByBrandResponse).data!!.data!!
        assertTrue(lips.isNotEmpty())
        // Every item must be of brand 5 and carry at least one colour.
        assertTrue(lips.all { it.brand_id == 5 && !it.lip_colors.isNullOrEmpty() })
    }

    @Test
    fun searchByKeywordAndType() {
        val lens = koin.get<LensViewModel>().apply { getAllLens(10, 1, 1) }
        // The keyword is taken from the live list, so at least one lens must match it.
        val name = awaitValue(lens.lensGetAllApiResponse).data!!.data!!.first().name!!
        val vm = koin.get<SearchViewModel>().apply { getSearchDetail(1, name, "lens") }
        val found = awaitValue(vm.searchDetailResponse).data
        assertTrue(found.lens.any { it.name == name })
        // Searching with type "lens" must leave the lipstick colours empty.
        assertTrue(found.lip_color.isEmpty())
    }

    @Test
    fun storedLensesAreRefreshedThroughGetListByIds() {
        val list = koin.get<LensViewModel>().apply { getAllLens(10, 1, 1) }
        val fresh = awaitValue(list.lensGetAllApiResponse).data!!.data!!.first()
        val dao = koin.get<LensDAO>()
        // Room refuses the main thread; the test reads and writes from a worker like the app.
        fun storedName() = CompletableFuture.supplyAsync { dao.getLenLocalById(fresh.id!!)!!.name }.get()
        // Renaming the stored copy to "stale" makes the refresh visible as a change of name.
        CompletableFuture.runAsync { dao.insertLensById(fresh.copy(name = "stale").asLensDatabaseObject()) }.get()

        // The loop idles the main looper and retries every 20 ms for up to 10 seconds until the
        // stored name changes.
        koin.get<LensViewModel>().getAllLensLocal(true)
        val end = System.currentTimeMillis() + 10_000
        while (storedName() == "stale" && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(fresh.name, storedName())
    }

    @Test
    fun storedLipsticksAreRefreshedThroughTheirOwnEnvelope() {
        val list = koin.get<LipsViewModel>().apply { getAllLipsApi(10, 1, 1) }
        val kind = awaitValue(list.lipsGetAllApiResponse).data!!.data!!.first()
        val shade = kind.lip_colors!!.first()
        val dao = koin.get<LipsDAO>()
        // Only the shade row is written, renamed "stale", so the refresh has something to replace.
        CompletableFuture.runAsync { dao.insertById(shade.copy(color_name = "stale").asDatabaseObject()) }.get()

        val vm = koin.get<LipsViewModel>()
        // The kind list is handed in and refreshed; updateLipCallback must report exactly that
        // kind's id.
        vm.getAllLipsLocal(true, listOf(kind.asModelLackObject().asDatabaseObject()))
        assertEquals(listOf(kind.id), awaitValue(vm.updateLipCallback).map { it.id })
        val end = System.currentTimeMillis() + 10_000
        // runBlocking on Dispatchers.IO keeps the Room read off the main thread, and single() also
        // asserts that only one shade is stored.
        fun storedName() = runBlocking(Dispatchers.IO) { dao.getAllLips().single().color_name }
        while (storedName() == "stale" && System.currentTimeMillis() < end) Thread.sleep(20)
        assertEquals(shade.color_name, storedName())
    }

    @Test
    fun missingCountryReachesTheErrorLiveDataWithTheServersMessage() {
        // A null country_id makes the server reject the call, and its message must reach
        // showErrorLensAll.
        val vm = koin.get<LensViewModel>().apply { getLensByFilter(LensDetailFilter(limit = 10, country_id = null)) }
        val message = awaitValue(vm.showErrorLensAll)
        assertTrue(message, message.contains("country_id"))
    }

    @Test
    fun offlineTheCacheAnswersAListLoadedBefore() {
        val online = koin.get<LensViewModel>().apply { getLensByCategory(10, 1, 1, 1) }
        val before = awaitValue(online.lensByCategoryResponse)
        // Lipsticks and then lenses of brand 5 (none are lenses) are cached apart.
        val lipsBefore = awaitValue(koin.get<LipsViewModel>().apply { getLipsByBrand(5, 10, 1, 1) }.lipsByBrandResponse)
        awaitValue(koin.get<LensViewModel>().apply { getLensByBrand(5, 10, 1, 1) }.lensByBrandResponse)
        // With BackendStandIn stopped, every later call fails, so any list must come from the
        // cache.
        BackendStandIn.stop()
        val offline = koin.get<LensViewModel>().apply { getLensByCategory(10, 1, 1, 1) }
        // The error LiveData fires first, and the same LiveData still yields the answer cached
        // earlier.
        awaitValue(offline.showErrorLensHot)
        assertEquals(before, awaitValue(offline.lensByCategoryResponse))
        // The lens list cached here is kept in the app prefs under listLensHot.
        assertNotEquals(null, BlossomApplication.prefs?.listLensHot)
        val lipsOffline = koin.get<LipsViewModel>().apply { getLipsByBrand(5, 10, 1, 1) }
        awaitValue(lipsOffline.showErrorByBrand)
        // Equality shows the lens-by-brand load made in between did not replace the lipsticks'
        // cached answer.
        assertEquals(lipsBefore, awaitValue(lipsOffline.lipsByBrandResponse))
    }
}
