/*
 * Gives Koin an AnalyticsViewModel whose single constructor argument is resolved from the scope by
 * inferred type; the definition parameters go unused.
 */
package com.zenvevel.kr.app

import com.zenvevel.kr.app.viewmodel.AnalyticsViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AnalyticsViewModelDefinition : Function2<Scope, DefinitionParameters, AnalyticsViewModel> {
  override fun invoke(scope: Scope, parameterDefinition: DefinitionParameters): AnalyticsViewModel {
    return AnalyticsViewModel(scope.get())
  }
}
