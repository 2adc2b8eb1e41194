/*
 * Builds the GalleryRepository from two collaborators it creates itself instead of resolving them:
 * a DefaultImageFileLoader tied to the Android context and a new RxSchedulers.
 */
package com.zenvevel.kr.app

import com.zenvevel.data.lib.schedulers.RxSchedulers
import com.zenvevel.imageloader.features.fileloader.DefaultImageFileLoader
import com.zenvevel.kr.app.ui.gallery.GalleryRepository
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object GalleryRepositoryDefinition : Function2<Scope, DefinitionParameters, GalleryRepository> {
  override fun invoke(scope: Scope, parameterDefinition: DefinitionParameters): GalleryRepository {
    // androidContext() only works if Koin was started with an Android context registered;
    // otherwise this call throws.
    return GalleryRepository(DefaultImageFileLoader(scope.androidContext()), RxSchedulers())
  }
}
