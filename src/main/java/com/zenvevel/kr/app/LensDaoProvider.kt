/*
 * Resolves the BlossomDatabase from the Koin scope and returns its lens DAO, so the database must
 * be registered in the same Koin graph.
 */
package com.zenvevel.kr.app

import com.zenvevel.kr.app.database.BlossomDatabase
import com.zenvevel.kr.app.database.LensDAO
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LensDaoProvider : (Scope, DefinitionParameters) -> LensDAO {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): LensDAO = scope.get<BlossomDatabase>().lensDao()
}
