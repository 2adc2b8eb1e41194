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
import org.koin.androidx.viewmodel.dsl.setIsViewModel
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Definition
import org.koin.core.definition.Kind
import org.koin.core.definition.Options
import org.koin.core.module.Module
import org.koin.core.qualifier.Qualifier

// Services, adapters and the database are singletons; repositories, view models, DAOs and the image loader are factories.
internal object AppModulesLambda : Function1<Module, Unit> {
  /**
   * Registers every binding with a null qualifier, so each type has exactly one unnamed definition
   * and is resolved by class alone. Options(false, false) is passed on every declaration, so no
   * entry asks for eager creation or for override of an existing binding.
   */
  override fun invoke(module: Module) {
    val qualifier: Qualifier? = null
    // The create* values are Definition lambdas that run only when Koin first resolves the type,
    // not here during module setup.
    val def0: Definition<LensService> = createLensService
    // The BeanDefinition is keyed by the class given here, so a lookup must ask for LensService
    // itself rather than a supertype or implementation.
    val factory0: BeanDefinition<LensService> = BeanDefinition(qualifier,null,LensService::class)
    factory0.definition = def0
    // Kind.Single makes Koin build the service once and hand the same instance to every later
    // lookup.
    factory0.kind = Kind.Single
    // Kind and definition are assigned before declareDefinition, so the entry is complete when the
    // module records it.
    module.declareDefinition(factory0,Options(false,false))
    val def1: Definition<LipsService> = createLipsService
    val factory1: BeanDefinition<LipsService> = BeanDefinition(qualifier,null,LipsService::class)
    factory1.definition = def1
    factory1.kind = Kind.Single
    module.declareDefinition(factory1,Options(false,false))
    val def2: Definition<SearchService> = createSearchService
    val factory2: BeanDefinition<SearchService> = BeanDefinition(qualifier,null,SearchService::class)
    factory2.definition = def2
    factory2.kind = Kind.Single
    module.declareDefinition(factory2,Options(false,false))
    val def3: Definition<InitService> = createInitService
    val factory3: BeanDefinition<InitService> = BeanDefinition(qualifier,null,InitService::class)
    factory3.definition = def3
    factory3.kind = Kind.Single
    module.declareDefinition(factory3,Options(false,false))
    val def4: Definition<CountriesService> = createCountriesService
    val factory4: BeanDefinition<CountriesService> = BeanDefinition(qualifier,null,CountriesService::class)
    factory4.definition = def4
    factory4.kind = Kind.Single
    module.declareDefinition(factory4,Options(false,false))
    val def5: Definition<AnalyticsService> = createAnalyticsService
    val factory5: BeanDefinition<AnalyticsService> = BeanDefinition(qualifier,null,AnalyticsService::class)
    factory5.definition = def5
    factory5.kind = Kind.Single
    module.declareDefinition(factory5,Options(false,false))
    // The two gallery adapters are singletons too, so every screen that injects one shares the
    // same adapter instance and whatever it holds.
    val def6: Definition<GalleryAdapter> = createGalleryAdapter
    val factory6: BeanDefinition<GalleryAdapter> = BeanDefinition(qualifier,null,GalleryAdapter::class)
    factory6.definition = def6
    factory6.kind = Kind.Single
    module.declareDefinition(factory6,Options(false,false))
    val def7: Definition<GalleryFolderAdapter> = createGalleryFolderAdapter
    val factory7: BeanDefinition<GalleryFolderAdapter> = BeanDefinition(qualifier,null,GalleryFolderAdapter::class)
    factory7.definition = def7
    factory7.kind = Kind.Single
    module.declareDefinition(factory7,Options(false,false))
    // The database is a singleton so all DAOs below are taken from one shared instance.
    val def8: Definition<BlossomDatabase> = createBlossomDatabase
    val factory8: BeanDefinition<BlossomDatabase> = BeanDefinition(qualifier,null,BlossomDatabase::class)
    factory8.definition = def8
    factory8.kind = Kind.Single
    module.declareDefinition(factory8,Options(false,false))
    // From here on every binding is Kind.Factory, so each lookup runs the create function again
    // and returns a new object.
    val def9: Definition<LensRepository> = createLensRepository
    val factory9: BeanDefinition<LensRepository> = BeanDefinition(qualifier,null,LensRepository::class)
    factory9.definition = def9
    factory9.kind = Kind.Factory
    module.declareDefinition(factory9,Options(false,false))
    val def10: Definition<LensViewModel> = createLensViewModel
    val factory10: BeanDefinition<LensViewModel> = BeanDefinition(qualifier,null,LensViewModel::class)
    factory10.definition = def10
    factory10.kind = Kind.Factory
    module.declareDefinition(factory10,Options(false,false))
    // setIsViewModel is called after declareDefinition and only on the view model bindings. It
    // marks the entry so Koin's Android view model support can find and provide it. Repositories
    // are never marked this way.
    factory10.setIsViewModel()
    val def11: Definition<LipsKindRepository> = createLipsKindRepository
    val factory11: BeanDefinition<LipsKindRepository> = BeanDefinition(qualifier,null,LipsKindRepository::class)
    factory11.definition = def11
    factory11.kind = Kind.Factory
    module.declareDefinition(factory11,Options(false,false))
    val def12: Definition<LipsKindViewModel> = createLipsKindViewModel
    val factory12: BeanDefinition<LipsKindViewModel> = BeanDefinition(qualifier,null,LipsKindViewModel::class)
    factory12.definition = def12
    factory12.kind = Kind.Factory
    module.declareDefinition(factory12,Options(false,false))
    factory12.setIsViewModel()
    val def13: Definition<LipsRepository> = createLipsRepository
    val factory13: BeanDefinition<LipsRepository> = BeanDefinition(qualifier,null,LipsRepository::class)
    factory13.definition = def13
    factory13.kind = Kind.Factory
    module.declareDefinition(factory13,Options(false,false))
    val def14: Definition<LipsViewModel> = createLipsViewModel
    val factory14: BeanDefinition<LipsViewModel> = BeanDefinition(qualifier,null,LipsViewModel::class)
    factory14.definition = def14
    factory14.kind = Kind.Factory
    module.declareDefinition(factory14,Options(false,false))
    factory14.setIsViewModel()
    val def15: Definition<SearchRepository> = createSearchRepository
    val factory15: BeanDefinition<SearchRepository> = BeanDefinition(qualifier,null,SearchRepository::class)
    factory15.definition = def15
    factory15.kind = Kind.Factory
    module.declareDefinition(factory15,Options(false,false))
    val def16: Definition<SearchViewModel> = createSearchViewModel
    val factory16: BeanDefinition<SearchViewModel> = BeanDefinition(qualifier,null,SearchViewModel::class)
    factory16.definition = def16
    factory16.kind = Kind.Factory
    module.declareDefinition(factory16,Options(false,false))
    factory16.setIsViewModel()
    val def17: Definition<InitRepository> = createInitRepository
    val factory17: BeanDefinition<InitRepository> = BeanDefinition(qualifier,null,InitRepository::class)
    factory17.definition = def17
    factory17.kind = Kind.Factory
    module.declareDefinition(factory17,Options(false,false))
    val def18: Definition<InitViewModel> = createInitViewModel
    val factory18: BeanDefinition<InitViewModel> = BeanDefinition(qualifier,null,InitViewModel::class)
    factory18.definition = def18
    factory18.kind = Kind.Factory
    module.declareDefinition(factory18,Options(false,false))
    factory18.setIsViewModel()
    // CountriesRepository is a factory binding, but this module declares no view model for
    // countries.
    val def19: Definition<CountriesRepository> = createCountriesRepository
    val factory19: BeanDefinition<CountriesRepository> = BeanDefinition(qualifier,null,CountriesRepository::class)
    factory19.definition = def19
    factory19.kind = Kind.Factory
    module.declareDefinition(factory19,Options(false,false))
    val def20: Definition<SettingViewModel> = createSettingViewModel
    val factory20: BeanDefinition<SettingViewModel> = BeanDefinition(qualifier,null,SettingViewModel::class)
    factory20.definition = def20
    factory20.kind = Kind.Factory
    module.declareDefinition(factory20,Options(false,false))
    factory20.setIsViewModel()
    val def21: Definition<AnalyticsRepository> = createAnalyticsRepository
    val factory21: BeanDefinition<AnalyticsRepository> = BeanDefinition(qualifier,null,AnalyticsRepository::class)
    factory21.definition = def21
    factory21.kind = Kind.Factory
    module.declareDefinition(factory21,Options(false,false))
    val def22: Definition<AnalyticsViewModel> = createAnalyticsViewModel
    val factory22: BeanDefinition<AnalyticsViewModel> = BeanDefinition(qualifier,null,AnalyticsViewModel::class)
    factory22.definition = def22
    factory22.kind = Kind.Factory
    module.declareDefinition(factory22,Options(false,false))
    factory22.setIsViewModel()
    val def23: Definition<DynamicLinkViewModel> = createDynamicLinkViewModel
    val factory23: BeanDefinition<DynamicLinkViewModel> = BeanDefinition(qualifier,null,DynamicLinkViewModel::class)
    factory23.definition = def23
    factory23.kind = Kind.Factory
    module.declareDefinition(factory23,Options(false,false))
    factory23.setIsViewModel()
    val def24: Definition<GalleryRepository> = createGalleryRepository
    val factory24: BeanDefinition<GalleryRepository> = BeanDefinition(qualifier,null,GalleryRepository::class)
    factory24.definition = def24
    factory24.kind = Kind.Factory
    module.declareDefinition(factory24,Options(false,false))
    val def25: Definition<GalleryViewModel> = createGalleryViewModel
    val factory25: BeanDefinition<GalleryViewModel> = BeanDefinition(qualifier,null,GalleryViewModel::class)
    factory25.definition = def25
    factory25.kind = Kind.Factory
    module.declareDefinition(factory25,Options(false,false))
    factory25.setIsViewModel()
    // The DAOs are factories, so each lookup calls createSearchDao again. Whether that returns a
    // fresh DAO or a cached one depends on the database, which stays a single shared instance.
    val def26: Definition<SearchDAO> = createSearchDao
    val factory26: BeanDefinition<SearchDAO> = BeanDefinition(qualifier,null,SearchDAO::class)
    factory26.definition = def26
    factory26.kind = Kind.Factory
    module.declareDefinition(factory26,Options(false,false))
    val def27: Definition<LensDAO> = createLensDao
    val factory27: BeanDefinition<LensDAO> = BeanDefinition(qualifier,null,LensDAO::class)
    factory27.definition = def27
    factory27.kind = Kind.Factory
    module.declareDefinition(factory27,Options(false,false))
    val def28: Definition<LipsDAO> = createLipsDao
    val factory28: BeanDefinition<LipsDAO> = BeanDefinition(qualifier,null,LipsDAO::class)
    factory28.definition = def28
    factory28.kind = Kind.Factory
    module.declareDefinition(factory28,Options(false,false))
    val def29: Definition<LipsKindDAO> = createLipsKindDao
    val factory29: BeanDefinition<LipsKindDAO> = BeanDefinition(qualifier,null,LipsKindDAO::class)
    factory29.definition = def29
    factory29.kind = Kind.Factory
    module.declareDefinition(factory29,Options(false,false))
    // The image loader is a factory, so callers do not share one loader instance through this
    // module.
    val def30: Definition<ImageLoader> = createImageLoader
    val factory30: BeanDefinition<ImageLoader> = BeanDefinition(qualifier,null,ImageLoader::class)
    factory30.definition = def30
    factory30.kind = Kind.Factory
    module.declareDefinition(factory30,Options(false,false))
    val def31: Definition<Toaster> = createToaster
    val factory31: BeanDefinition<Toaster> = BeanDefinition(qualifier,null,Toaster::class)
    factory31.definition = def31
    factory31.kind = Kind.Factory
    module.declareDefinition(factory31,Options(false,false))
  }
}
