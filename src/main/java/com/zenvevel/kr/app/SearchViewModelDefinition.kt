/*
 * Gives Koin a SearchViewModel whose single constructor argument is resolved from the scope by
 * inferred type.
 */
package com.zenvevel.kr.app

import com.zenvevel.kr.app.viewmodel.SearchViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SearchViewModelDefinition : Function2<Scope, DefinitionParameters, SearchViewModel> {
  override fun invoke(scope: Scope, parameterDefinition: DefinitionParameters): SearchViewModel {
    return SearchViewModel(scope.get())
  }
}
