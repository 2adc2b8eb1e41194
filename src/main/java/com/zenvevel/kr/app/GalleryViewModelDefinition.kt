/*
 * Gives Koin a GalleryViewModel whose one constructor argument comes from the scope by inferred
 * type, with the definition parameters ignored.
 */
package com.zenvevel.kr.app

import com.zenvevel.kr.app.ui.gallery.GalleryViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object GalleryViewModelDefinition : Function2<Scope, DefinitionParameters, GalleryViewModel> {
  override fun invoke(scope: Scope, parameterDefinition: DefinitionParameters): GalleryViewModel {
    return GalleryViewModel(scope.get())
  }
}
