/*
 * Supplies the construction lambdas that AppModuleDeclaration attaches to its BeanDefinitions.
 * Each provider object is a function of the Koin Scope and the call's DefinitionParameters. The
 * ones shown ignore the parameters and obtain every constructor argument with scope.get(), whose
 * type Koin infers from the constructor's parameter type. The create* values at the bottom give
 * each provider the Definition type that BeanDefinition.definition expects. They are the only
 * names AppModuleDeclaration uses, so swapping an implementation means changing one provider and
 * nothing in the declarations.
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
import com.zenvevel.kr.app.repository.lens.LensRepositoryImp
import com.zenvevel.kr.app.repository.lips.LipsKindRepository
import com.zenvevel.kr.app.repository.lips.LipsKindRepositoryImp
import com.zenvevel.kr.app.repository.lips.LipsRepository
import com.zenvevel.kr.app.repository.lips.LipsRepositoryImp
import com.zenvevel.kr.app.repository.search.SearchRepository
import com.zenvevel.kr.app.repository.search.SearchRepositoryImp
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
import org.koin.android.ext.koin.androidContext
import org.koin.core.definition.Definition
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

// The definitions AppModuleDeclaration declares: each create* value is the object that builds that type.

internal object LensServiceProvider : (Scope, DefinitionParameters) -> LensService {
    /**
     * Builds an HTTP client for this service alone and takes nothing from the scope; since
     * LensService is declared Single, this runs once per container, not per injection.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): LensService = createWebService(createHttpClient())
}

object LensRepositoryDefinition : Function2<Scope, DefinitionParameters, LensRepository> {
  override fun invoke(scope: Scope, parameterDefinition: DefinitionParameters): LensRepository {
    // Both arguments are resolved by the parameter types of the LensRepositoryImp constructor, not
    // by registration order. If either type has no definition, Koin fails when this repository is
    // first requested rather than at startup.
    return LensRepositoryImp(scope.get(), scope.get())
  }
}

object LensViewModelDefinition : Function2<Scope, DefinitionParameters, LensViewModel> {
  override fun invoke(scope: Scope, parameterDefinition: DefinitionParameters): LensViewModel {
    // The dependency is resolved by type each time a view model is built, so a Factory-kind
    // dependency is never shared between two view model instances.
    return LensViewModel(scope.get())
  }
}

object LipsKindRepositoryDefinition : Function2<Scope, DefinitionParameters, LipsKindRepository> {
  override fun invoke(scope: Scope, parameterDefinition: DefinitionParameters): LipsKindRepository {
    // Callers only ever see LipsKindRepository; LipsKindRepositoryImp is named nowhere else in
    // these definitions, so replacing it touches only this line.
    return LipsKindRepositoryImp(scope.get())
  }
}

object LipsKindViewModelDefinition : Function2<Scope, DefinitionParameters, LipsKindViewModel> {
  override fun invoke(scope: Scope, parameterDefinition: DefinitionParameters): LipsKindViewModel {
    return LipsKindViewModel(scope.get())
  }
}

object LipsRepositoryDefinition : Function2<Scope, DefinitionParameters, LipsRepository> {
  override fun invoke(scope: Scope, parameterDefinition: DefinitionParameters): LipsRepository {
    // Same two-argument lookup as the lens repository; each get() is matched to its constructor
    // slot by type.
    return LipsRepositoryImp(scope.get(), scope.get())
  }
}

object LipsViewModelDefinition : Function2<Scope, DefinitionParameters, LipsViewModel> {
  override fun invoke(scope: Scope, parameterDefinition: DefinitionParameters): LipsViewModel {
    return LipsViewModel(scope.get())
  }
}

object SearchRepositoryDefinition : Function2<Scope, DefinitionParameters, SearchRepository> {
  override fun invoke(scope: Scope, parameterDefinition: DefinitionParameters): SearchRepository {
    // SearchRepositoryImp receives its two dependencies the same way, and any failure to resolve
    // them surfaces on the first SearchRepository lookup.
    return SearchRepositoryImp(scope.get(), scope.get())
  }
}

internal object ToasterProvider : (Scope, DefinitionParameters) -> Toaster {
    /**
     * androidContext() reads the Context registered with Koin at startup; if none was registered,
     * Koin throws here on the first Toaster request.
     */
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Toaster = Toaster(scope.androidContext())
}

/**
 * Each provider is an object, so every assignment reuses one shared function instance, and typing
 * the value as Definition lets AppModuleDeclaration assign it directly.
 */
internal val createLensService: Definition<LensService> = LensServiceProvider
internal val createLipsService: Definition<LipsService> = LipsServiceDefinition
internal val createSearchService: Definition<SearchService> = SearchServiceProvider
internal val createInitService: Definition<InitService> = InitServiceProvider
internal val createCountriesService: Definition<CountriesService> = CountriesServiceProvider
internal val createAnalyticsService: Definition<AnalyticsService> = AnalyticsServiceProvider
internal val createGalleryAdapter: Definition<GalleryAdapter> = GalleryAdapterProvider
internal val createGalleryFolderAdapter: Definition<GalleryFolderAdapter> = GalleryFolderAdapterProvider
internal val createBlossomDatabase: Definition<BlossomDatabase> = BlossomDatabaseProvider
internal val createLensRepository: Definition<LensRepository> = LensRepositoryDefinition
internal val createLensViewModel: Definition<LensViewModel> = LensViewModelDefinition
internal val createLipsKindRepository: Definition<LipsKindRepository> = LipsKindRepositoryDefinition
internal val createLipsKindViewModel: Definition<LipsKindViewModel> = LipsKindViewModelDefinition
internal val createLipsRepository: Definition<LipsRepository> = LipsRepositoryDefinition
internal val createLipsViewModel: Definition<LipsViewModel> = LipsViewModelDefinition
internal val createSearchRepository: Definition<SearchRepository> = SearchRepositoryDefinition
internal val createSearchViewModel: Definition<SearchViewModel> = SearchViewModelDefinition
internal val createInitRepository: Definition<InitRepository> = InitRepositoryDefinition
internal val createInitViewModel: Definition<InitViewModel> = InitViewModelDefinition
internal val createCountriesRepository: Definition<CountriesRepository> = CountriesRepositoryDefinition
internal val createSettingViewModel: Definition<SettingViewModel> = SettingViewModelDefinition
internal val createAnalyticsRepository: Definition<AnalyticsRepository> = AnalyticsRepositoryDefinition
internal val createAnalyticsViewModel: Definition<AnalyticsViewModel> = AnalyticsViewModelDefinition
internal val createDynamicLinkViewModel: Definition<DynamicLinkViewModel> = DynamicLinkViewModelDefinition
internal val createGalleryRepository: Definition<GalleryRepository> = GalleryRepositoryDefinition
internal val createGalleryViewModel: Definition<GalleryViewModel> = GalleryViewModelDefinition
internal val createSearchDao: Definition<SearchDAO> = SearchDaoDefinition
internal val createLensDao: Definition<LensDAO> = LensDaoProvider
internal val createLipsDao: Definition<LipsDAO> = LipsDaoProvider
internal val createLipsKindDao: Definition<LipsKindDAO> = LipsKindDaoProvider
/**
 * ImageLoader is bound only through this value, so changing the loader implementation means
 * pointing it at a different provider.
 */
internal val createImageLoader: Definition<ImageLoader> = DefaultImageLoaderProvider
internal val createToaster: Definition<Toaster> = ToasterProvider
