/*
 * Gives Koin a DynamicLinkViewModel that takes nothing from the scope or parameters, so every call
 * just builds a new instance with no arguments.
 */
package com.zenvevel.kr.app

import com.zenvevel.kr.app.viewmodel.DynamicLinkViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DynamicLinkViewModelDefinition : Function2<Scope, DefinitionParameters, DynamicLinkViewModel> {
  override fun invoke(scope: Scope, parameterDefinition: DefinitionParameters): DynamicLinkViewModel {
    return DynamicLinkViewModel()
  }
}
