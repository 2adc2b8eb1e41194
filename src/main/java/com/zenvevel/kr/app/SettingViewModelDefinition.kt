/*
 * Gives Koin a SettingViewModel whose one constructor argument comes from the scope; the
 * definition parameters go unused.
 */
package com.zenvevel.kr.app

import com.zenvevel.kr.app.viewmodel.SettingViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SettingViewModelDefinition : Function2<Scope, DefinitionParameters, SettingViewModel> {
  override fun invoke(scope: Scope, parameterDefinition: DefinitionParameters): SettingViewModel {
    return SettingViewModel(scope.get())
  }
}
