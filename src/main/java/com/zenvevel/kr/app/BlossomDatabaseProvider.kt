/*
 * Creates the Room database for Koin, backed by the file "database.db" in the app's database
 * directory.
 */
package com.zenvevel.kr.app

import androidx.room.Room
import com.zenvevel.kr.app.database.BlossomDatabase
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object BlossomDatabaseProvider : (Scope, DefinitionParameters) -> BlossomDatabase {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): BlossomDatabase {
        // scope.androidContext() throws if Koin was started without an Android context. Room opens
        // the file only on first access, not in build().
        return Room.databaseBuilder(
            scope.androidContext(),
            BlossomDatabase::class.java,
            "database.db"
        )
            .addMigrations()
            .build()
    }
}
