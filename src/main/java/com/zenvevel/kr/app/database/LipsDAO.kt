/*
 * Room access to the lips table. List and single inserts overwrite rows whose primary key already
 * exists. The suspend read returns every row by ascending id. The favorite update writes an Int
 * flag and changes nothing when the id is absent.
 */
package com.zenvevel.kr.app.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zenvevel.kr.app.entity.LipsEntity

@Dao
interface LipsDAO {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun addLipsUpdate(model: List<LipsEntity>)

    @Query("SELECT * FROM lips order by id ASC")
    suspend fun getAllLips(): List<LipsEntity>

    @Query("UPDATE lips SET is_favorite = :isFavorite  WHERE id = :id")
    fun updateLipsFavorite( id :Int, isFavorite :Int)

    @Insert(onConflict = OnConflictStrategy.REPLACE )
    fun insertById(model: LipsEntity)
}
