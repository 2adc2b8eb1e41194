/*
 * Room access to search_recent. Adding replaces any row with the same key, removal matches by
 * primary key, and reads return at most ten rows.
 */
package com.zenvevel.kr.app.database

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zenvevel.kr.app.entity.SearchEntity

@Dao
interface SearchDAO {
    /**
     * With no ORDER BY, SQLite decides which ten rows come back.
     */
    @Query("SELECT * FROM search_recent LIMIT 10")
    suspend fun getAll(): List<SearchEntity>

    @Delete
    fun removeItem(value: SearchEntity)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun add(model: SearchEntity)
}
