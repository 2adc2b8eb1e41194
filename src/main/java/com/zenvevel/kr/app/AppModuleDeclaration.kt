/*
 * Hands Koin its bindings when invoked with a Module. Each block builds a BeanDefinition for one
 * class, attaches the matching create* Definition from AppModulesDefinitions, sets its Kind and
 * passes it to declareDefinition, and view model blocks end with setIsViewModel. Nothing is
 * instantiated here and no block reads another, so the blocks can be reordered freely. The links
 * between types exist only inside the create* lambdas, which look their arguments up by type when
 * Koin builds an instance. Adding a type means adding both a block here and a create* value.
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
import org.koin.androidx.viewmodel.dsl.setIsViewModel
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.Definition
import org.koin.core.definition.Kind
import org.koin.core.definition.Options
import org.koin.core.module.Module
import org.koin.core.qualifier.Qualifier

// Services, adapters and the database are singletons; repositories, view models, DAOs and the image loader are factories.
internal object AppModuleDeclaration : Function1<Module, Unit> {
  override fun invoke(module: Module) {
    // Null means unnamed: each class can carry only one binding here, and a lookup that passes a
    // qualifier will not match these definitions.
    val qualifier: Qualifier? = null
    // The create* values are Definition lambdas that run only when Koin first resolves the type,
    // not here during module setup.
    // The BeanDefinition is keyed by the class given here, so a lookup must ask for LensService
    // itself rather than a supertype or implementation.
    val lensServiceBean: BeanDefinition<LensService> = BeanDefinition(qualifier,null,LensService::class)
    lensServiceBean.definition = createLensService
    // Single: Koin runs createLensService on the first lookup and returns that same instance
    // afterwards, for as long as this Koin container lives.
    lensServiceBean.kind = Kind.Single
    // Options(false, false) turns off createdAtStart and override, so the service is still built
    // lazily, and a second unqualified LensService definition makes Koin report a clash instead of
    // replacing this one.
    module.declareDefinition(lensServiceBean,Options(false,false))
    val lipsServiceBean: BeanDefinition<LipsService> = BeanDefinition(qualifier,null,LipsService::class)
    lipsServiceBean.definition = createLipsService
    lipsServiceBean.kind = Kind.Single
    module.declareDefinition(lipsServiceBean,Options(false,false))
    val searchServiceBean: BeanDefinition<SearchService> = BeanDefinition(qualifier,null,SearchService::class)
    searchServiceBean.definition = createSearchService
    searchServiceBean.kind = Kind.Single
    module.declareDefinition(searchServiceBean,Options(false,false))
    val initServiceBean: BeanDefinition<InitService> = BeanDefinition(qualifier,null,InitService::class)
    // The generic types tie each create* value to its class, so pairing a block with another
    // type's create* value fails to compile rather than binding the wrong builder.
    initServiceBean.definition = createInitService
    initServiceBean.kind = Kind.Single
    module.declareDefinition(initServiceBean,Options(false,false))
    val countriesServiceBean: BeanDefinition<CountriesService> = BeanDefinition(qualifier,null,CountriesService::class)
    countriesServiceBean.definition = createCountriesService
    countriesServiceBean.kind = Kind.Single
    module.declareDefinition(countriesServiceBean,Options(false,false))
    val analyticsServiceBean: BeanDefinition<AnalyticsService> = BeanDefinition(qualifier,null,AnalyticsService::class)
    analyticsServiceBean.definition = createAnalyticsService
    analyticsServiceBean.kind = Kind.Single
    module.declareDefinition(analyticsServiceBean,Options(false,false))
    // The adapters are Single as well, so every injection of GalleryAdapter returns one shared
    // object, and any state it keeps is seen by each place that injects it.
    val galleryAdapterBean: BeanDefinition<GalleryAdapter> = BeanDefinition(qualifier,null,GalleryAdapter::class)
    galleryAdapterBean.definition = createGalleryAdapter
    galleryAdapterBean.kind = Kind.Single
    module.declareDefinition(galleryAdapterBean,Options(false,false))
    val galleryFolderAdapterBean: BeanDefinition<GalleryFolderAdapter> = BeanDefinition(qualifier,null,GalleryFolderAdapter::class)
    galleryFolderAdapterBean.definition = createGalleryFolderAdapter
    galleryFolderAdapterBean.kind = Kind.Single
    module.declareDefinition(galleryFolderAdapterBean,Options(false,false))
    // Single, so the database is opened once per container instead of on each injection, and every
    // injection site works with the same instance.
    val blossomDatabaseBean: BeanDefinition<BlossomDatabase> = BeanDefinition(qualifier,null,BlossomDatabase::class)
    blossomDatabaseBean.definition = createBlossomDatabase
    blossomDatabaseBean.kind = Kind.Single
    module.declareDefinition(blossomDatabaseBean,Options(false,false))
    val lensRepositoryBean: BeanDefinition<LensRepository> = BeanDefinition(qualifier,null,LensRepository::class)
    lensRepositoryBean.definition = createLensRepository
    // Factory: createLensRepository runs again for every lookup, so two callers never receive the
    // same repository object from Koin.
    lensRepositoryBean.kind = Kind.Factory
    module.declareDefinition(lensRepositoryBean,Options(false,false))
    val lensViewModelBean: BeanDefinition<LensViewModel> = BeanDefinition(qualifier,null,LensViewModel::class)
    lensViewModelBean.definition = createLensViewModel
    lensViewModelBean.kind = Kind.Factory
    module.declareDefinition(lensViewModelBean,Options(false,false))
    // setIsViewModel tags this definition the way Koin's viewModel DSL would; the kind stays
    // Factory, so a plain get() still builds a new instance, while reuse per screen comes from the
    // ViewModel store that the Android view-model helpers go through.
    lensViewModelBean.setIsViewModel()
    // Each repository is declared before its view model only for reading order; Koin resolves by
    // type when it creates an instance, so swapping these two blocks changes nothing.
    val lipsKindRepositoryBean: BeanDefinition<LipsKindRepository> = BeanDefinition(qualifier,null,LipsKindRepository::class)
    lipsKindRepositoryBean.definition = createLipsKindRepository
    lipsKindRepositoryBean.kind = Kind.Factory
    module.declareDefinition(lipsKindRepositoryBean,Options(false,false))
    val lipsKindViewModelBean: BeanDefinition<LipsKindViewModel> = BeanDefinition(qualifier,null,LipsKindViewModel::class)
    lipsKindViewModelBean.definition = createLipsKindViewModel
    lipsKindViewModelBean.kind = Kind.Factory
    module.declareDefinition(lipsKindViewModelBean,Options(false,false))
    lipsKindViewModelBean.setIsViewModel()
    val lipsRepositoryBean: BeanDefinition<LipsRepository> = BeanDefinition(qualifier,null,LipsRepository::class)
    lipsRepositoryBean.definition = createLipsRepository
    lipsRepositoryBean.kind = Kind.Factory
    module.declareDefinition(lipsRepositoryBean,Options(false,false))
    val lipsViewModelBean: BeanDefinition<LipsViewModel> = BeanDefinition(qualifier,null,LipsViewModel::class)
    lipsViewModelBean.definition = createLipsViewModel
    lipsViewModelBean.kind = Kind.Factory
    module.declareDefinition(lipsViewModelBean,Options(false,false))
    lipsViewModelBean.setIsViewModel()
    val searchRepositoryBean: BeanDefinition<SearchRepository> = BeanDefinition(qualifier,null,SearchRepository::class)
    searchRepositoryBean.definition = createSearchRepository
    searchRepositoryBean.kind = Kind.Factory
    module.declareDefinition(searchRepositoryBean,Options(false,false))
    val searchViewModelBean: BeanDefinition<SearchViewModel> = BeanDefinition(qualifier,null,SearchViewModel::class)
    searchViewModelBean.definition = createSearchViewModel
    searchViewModelBean.kind = Kind.Factory
    module.declareDefinition(searchViewModelBean,Options(false,false))
    searchViewModelBean.setIsViewModel()
    val initRepositoryBean: BeanDefinition<InitRepository> = BeanDefinition(qualifier,null,InitRepository::class)
    initRepositoryBean.definition = createInitRepository
    initRepositoryBean.kind = Kind.Factory
    module.declareDefinition(initRepositoryBean,Options(false,false))
    val initViewModelBean: BeanDefinition<InitViewModel> = BeanDefinition(qualifier,null,InitViewModel::class)
    initViewModelBean.definition = createInitViewModel
    initViewModelBean.kind = Kind.Factory
    module.declareDefinition(initViewModelBean,Options(false,false))
    initViewModelBean.setIsViewModel()
    val countriesRepositoryBean: BeanDefinition<CountriesRepository> = BeanDefinition(qualifier,null,CountriesRepository::class)
    countriesRepositoryBean.definition = createCountriesRepository
    countriesRepositoryBean.kind = Kind.Factory
    module.declareDefinition(countriesRepositoryBean,Options(false,false))
    val settingViewModelBean: BeanDefinition<SettingViewModel> = BeanDefinition(qualifier,null,SettingViewModel::class)
    settingViewModelBean.definition = createSettingViewModel
    settingViewModelBean.kind = Kind.Factory
    module.declareDefinition(settingViewModelBean,Options(false,false))
    settingViewModelBean.setIsViewModel()
    val analyticsRepositoryBean: BeanDefinition<AnalyticsRepository> = BeanDefinition(qualifier,null,AnalyticsRepository::class)
    analyticsRepositoryBean.definition = createAnalyticsRepository
    analyticsRepositoryBean.kind = Kind.Factory
    module.declareDefinition(analyticsRepositoryBean,Options(false,false))
    val analyticsViewModelBean: BeanDefinition<AnalyticsViewModel> = BeanDefinition(qualifier,null,AnalyticsViewModel::class)
    analyticsViewModelBean.definition = createAnalyticsViewModel
    analyticsViewModelBean.kind = Kind.Factory
    module.declareDefinition(analyticsViewModelBean,Options(false,false))
    analyticsViewModelBean.setIsViewModel()
    val dynamicLinkViewModelBean: BeanDefinition<DynamicLinkViewModel> = BeanDefinition(qualifier,null,DynamicLinkViewModel::class)
    dynamicLinkViewModelBean.definition = createDynamicLinkViewModel
    dynamicLinkViewModelBean.kind = Kind.Factory
    module.declareDefinition(dynamicLinkViewModelBean,Options(false,false))
    dynamicLinkViewModelBean.setIsViewModel()
    val galleryRepositoryBean: BeanDefinition<GalleryRepository> = BeanDefinition(qualifier,null,GalleryRepository::class)
    galleryRepositoryBean.definition = createGalleryRepository
    galleryRepositoryBean.kind = Kind.Factory
    module.declareDefinition(galleryRepositoryBean,Options(false,false))
    val galleryViewModelBean: BeanDefinition<GalleryViewModel> = BeanDefinition(qualifier,null,GalleryViewModel::class)
    galleryViewModelBean.definition = createGalleryViewModel
    galleryViewModelBean.kind = Kind.Factory
    module.declareDefinition(galleryViewModelBean,Options(false,false))
    galleryViewModelBean.setIsViewModel()
    // DAOs are Factory, so createSearchDao runs on each lookup; whether that returns a new object
    // depends on that definition, not on this block.
    val searchDAOBean: BeanDefinition<SearchDAO> = BeanDefinition(qualifier,null,SearchDAO::class)
    searchDAOBean.definition = createSearchDao
    searchDAOBean.kind = Kind.Factory
    module.declareDefinition(searchDAOBean,Options(false,false))
    val lensDAOBean: BeanDefinition<LensDAO> = BeanDefinition(qualifier,null,LensDAO::class)
    lensDAOBean.definition = createLensDao
    lensDAOBean.kind = Kind.Factory
    module.declareDefinition(lensDAOBean,Options(false,false))
    val lipsDAOBean: BeanDefinition<LipsDAO> = BeanDefinition(qualifier,null,LipsDAO::class)
    lipsDAOBean.definition = createLipsDao
    lipsDAOBean.kind = Kind.Factory
    module.declareDefinition(lipsDAOBean,Options(false,false))
    val lipsKindDAOBean: BeanDefinition<LipsKindDAO> = BeanDefinition(qualifier,null,LipsKindDAO::class)
    lipsKindDAOBean.definition = createLipsKindDao
    lipsKindDAOBean.kind = Kind.Factory
    module.declareDefinition(lipsKindDAOBean,Options(false,false))
    // Declared under the interface, so a different ImageLoader can be swapped in by changing
    // createImageLoader alone; Factory gives each injection its own instance.
    val imageLoaderBean: BeanDefinition<ImageLoader> = BeanDefinition(qualifier,null,ImageLoader::class)
    imageLoaderBean.definition = createImageLoader
    imageLoaderBean.kind = Kind.Factory
    module.declareDefinition(imageLoaderBean,Options(false,false))
    // Factory: each injection builds a fresh Toaster from the Android context, as ToasterProvider
    // does.
    val toasterBean: BeanDefinition<Toaster> = BeanDefinition(qualifier,null,Toaster::class)
    toasterBean.definition = createToaster
    toasterBean.kind = Kind.Factory
    module.declareDefinition(toasterBean,Options(false,false))
  }
}
