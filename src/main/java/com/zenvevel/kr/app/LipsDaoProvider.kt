/*
 * Returns the lips DAO of the BlossomDatabase resolved from the Koin scope; resolution throws if
 * no database definition is registered.
 */
package com.zenvevel.kr.app

import com.zenvevel.kr.app.database.BlossomDatabase
import com.zenvevel.kr.app.database.LipsDAO
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LipsDaoProvider : (Scope, DefinitionParameters) -> LipsDAO {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): LipsDAO = scope.get<BlossomDatabase>().lipsDao()
}
