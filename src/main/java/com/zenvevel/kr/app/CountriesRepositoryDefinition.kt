/*
 * Builds the CountriesRepository for Koin by constructing CountriesRepositoryImp around one
 * dependency taken from the scope.
 */
package com.zenvevel.kr.app

import com.zenvevel.kr.app.repository.countries.CountriesRepository
import com.zenvevel.kr.app.repository.countries.CountriesRepositoryImp
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object CountriesRepositoryDefinition : Function2<Scope, DefinitionParameters, CountriesRepository> {
  override fun invoke(scope: Scope, parameterDefinition: DefinitionParameters): CountriesRepository {
    // The argument's type comes from the constructor signature, so a matching definition must
    // already be registered in Koin or resolution fails.
    return CountriesRepositoryImp(scope.get())
  }
}
