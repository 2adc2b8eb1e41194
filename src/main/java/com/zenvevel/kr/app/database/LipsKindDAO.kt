/*
 * Room access to the lips_kind table. List and single inserts overwrite rows whose primary key
 * already exists. The suspend read returns every row ordered by id.
 */
package com.zenvevel.kr.app.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zenvevel.kr.app.entity.LipsKindEntity

@Dao
interface LipsKindDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertKindUpdate(model: List<LipsKindEntity>)

    @Query("SELECT * FROM lips_kind order by id ASC")
    suspend fun getAllLipsKind(): List<LipsKindEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertKindById(model: LipsKindEntity)
}
