/*
 * Hands out the lips-kind DAO from the BlossomDatabase that the Koin scope resolves, sharing
 * whatever database instance that definition yields.
 */
package com.zenvevel.kr.app

import com.zenvevel.kr.app.database.BlossomDatabase
import com.zenvevel.kr.app.database.LipsKindDAO
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LipsKindDaoProvider : (Scope, DefinitionParameters) -> LipsKindDAO {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): LipsKindDAO = scope.get<BlossomDatabase>().lipsKindDao()
}
