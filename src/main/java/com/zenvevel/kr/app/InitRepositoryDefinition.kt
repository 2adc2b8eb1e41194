/*
 * Builds the InitRepository for Koin as an InitRepositoryImp whose single constructor argument is
 * resolved from the scope.
 */
package com.zenvevel.kr.app

import com.zenvevel.kr.app.repository.init.InitRepository
import com.zenvevel.kr.app.repository.init.InitRepositoryImp
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object InitRepositoryDefinition : Function2<Scope, DefinitionParameters, InitRepository> {
  override fun invoke(scope: Scope, parameterDefinition: DefinitionParameters): InitRepository {
    return InitRepositoryImp(scope.get())
  }
}
