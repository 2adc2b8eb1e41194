/*
 * Builds the AnalyticsRepository for Koin by constructing AnalyticsRepositoryImp with one argument
 * resolved from the scope; the definition parameters are ignored.
 */
package com.zenvevel.kr.app

import com.zenvevel.kr.app.repository.analytics.AnalyticsRepository
import com.zenvevel.kr.app.repository.analytics.AnalyticsRepositoryImp
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AnalyticsRepositoryDefinition : Function2<Scope, DefinitionParameters, AnalyticsRepository> {
  override fun invoke(scope: Scope, parameterDefinition: DefinitionParameters): AnalyticsRepository {
    // scope.get() infers the requested type from the constructor parameter, and Koin throws if no
    // matching definition is registered.
    return AnalyticsRepositoryImp(scope.get())
  }
}
