/*
 * Checks that the Koin graph started by BlossomApplication can build every listed type: services,
 * adapters, the database, its DAOs, repositories, view models and helpers. Robolectric runs that
 * application because of @Config, so the graph under test is the one the app really starts. Each
 * type is resolved by class with no qualifier and no parameters, which also builds everything it
 * depends on. A missing binding or a failing dependency therefore throws or fails the assertion.
 */
package com.zenvevel.kr.app

import com.zenvevel.imageloader.features.imageloader.ImageLoader
import com.zenvevel.kr.app.adapter.gallery.GalleryAdapter
import com.zenvevel.kr.app.adapter.gallery.GalleryFolderAdapter
import com.zenvevel.kr.app.database.BlossomDatabase
import com.zenvevel.kr.app.database.LensDAO
import com.zenvevel.kr.app.database.LipsDAO
import com.zenvevel.kr.app.database.LipsKindDAO
import com.zenvevel.kr.app.database.SearchDAO
import com.zenvevel.kr.app.lib.feature.Toaster
import com.zenvevel.kr.app.remote.AnalyticsService
import com.zenvevel.kr.app.remote.CountriesService
import com.zenvevel.kr.app.remote.InitService
import com.zenvevel.kr.app.remote.LensService
import com.zenvevel.kr.app.remote.LipsService
import com.zenvevel.kr.app.remote.SearchService
import com.zenvevel.kr.app.repository.analytics.AnalyticsRepository
import com.zenvevel.kr.app.repository.countries.CountriesRepository
import com.zenvevel.kr.app.repository.init.InitRepository
import com.zenvevel.kr.app.repository.lens.LensRepository
import com.zenvevel.kr.app.repository.lips.LipsKindRepository
import com.zenvevel.kr.app.repository.lips.LipsRepository
import com.zenvevel.kr.app.repository.search.SearchRepository
import com.zenvevel.kr.app.ui.gallery.GalleryRepository
import com.zenvevel.kr.app.ui.gallery.GalleryViewModel
import com.zenvevel.kr.app.viewmodel.AnalyticsViewModel
import com.zenvevel.kr.app.viewmodel.DynamicLinkViewModel
import com.zenvevel.kr.app.viewmodel.InitViewModel
import com.zenvevel.kr.app.viewmodel.LensViewModel
import com.zenvevel.kr.app.viewmodel.LipsKindViewModel
import com.zenvevel.kr.app.viewmodel.LipsViewModel
import com.zenvevel.kr.app.viewmodel.SearchViewModel
import com.zenvevel.kr.app.viewmodel.SettingViewModel
import org.junit.After
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import kotlin.reflect.KClass

@RunWith(RobolectricTestRunner::class)
@Config(application = BlossomApplication::class)
class KoinGraphTest {

    /**
     * stopKoin clears the global context; otherwise the next application start in the same JVM
     * would find Koin already started.
     */
    @After
    fun tearDown() = stopKoin()

    @Test
    fun everyBindingResolvesFromTheStartedApplication() {
        // GlobalContext holds the Koin instance the application started during set-up.
        val koin = GlobalContext.get().koin
        // Coverage is only as wide as this list, so a binding added to the modules needs a
        // matching entry here to be checked.
        val types: List<KClass<*>> = listOf(
            LensService::class, LipsService::class, SearchService::class, InitService::class,
            CountriesService::class, AnalyticsService::class, GalleryAdapter::class, GalleryFolderAdapter::class,
            BlossomDatabase::class, LensRepository::class, LensViewModel::class, LipsKindRepository::class,
            LipsKindViewModel::class, LipsRepository::class, LipsViewModel::class, SearchRepository::class,
            SearchViewModel::class, InitRepository::class, InitViewModel::class, CountriesRepository::class,
            SettingViewModel::class, AnalyticsRepository::class, AnalyticsViewModel::class,
            DynamicLinkViewModel::class, GalleryRepository::class, GalleryViewModel::class, SearchDAO::class,
            LensDAO::class, LipsDAO::class, LipsKindDAO::class, ImageLoader::class, Toaster::class
        )
        // The class's simple name is the failure message, so the report names the type that
        // resolved to null.
        types.forEach { assertNotNull(it.simpleName, koin.get<Any>(it, null, null)) }
        // Singles are shared, factories are not.
        assertSame(koin.get<Any>(BlossomDatabase::class, null, null), koin.get<Any>(BlossomDatabase::class, null, null))
    }
}
