/*
 * Gives Koin a SearchDAO by resolving BlossomDatabase from the scope and returning the DAO from
 * its searchRecentDao(), so the database must be registered too.
 */
package com.zenvevel.kr.app

import com.zenvevel.kr.app.database.BlossomDatabase
import com.zenvevel.kr.app.database.SearchDAO
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SearchDaoDefinition : Function2<Scope, DefinitionParameters, SearchDAO> {
  override fun invoke(scope: Scope, parameterDefinition: DefinitionParameters): SearchDAO {
    return scope.get<BlossomDatabase>().searchRecentDao()
  }
}
