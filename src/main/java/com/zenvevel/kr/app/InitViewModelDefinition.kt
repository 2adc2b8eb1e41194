/*
 * Gives Koin an InitViewModel whose one constructor argument comes from the scope; the definition
 * parameters are ignored.
 */
package com.zenvevel.kr.app

import com.zenvevel.kr.app.viewmodel.InitViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object InitViewModelDefinition : Function2<Scope, DefinitionParameters, InitViewModel> {
  override fun invoke(scope: Scope, parameterDefinition: DefinitionParameters): InitViewModel {
    return InitViewModel(scope.get())
  }
}
