/*
 * Room access to the lens table. Both inserts replace any row with the same primary key. Reads
 * return every row in ascending id order, or one row by id. A separate update changes only the
 * favorite flag.
 */
package com.zenvevel.kr.app.database

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zenvevel.kr.app.entity.LensEntity

@Dao
interface LensDAO {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertLensUpdate(model: List<LensEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE )
    fun insertLensById(model: LensEntity)

    @Query("SELECT * FROM lens ORDER BY id ASC")
    fun getAllLensLocal() : List<LensEntity>

    /**
     * On an integer id, LIKE with no wildcards matches the same row as equality does; the result
     * is null when no row has the id.
     */
    @Query("SELECT * FROM lens WHERE id LIKE :id LIMIT 1")
    fun getLenLocalById(id: Int) : LensEntity?

    @Query("UPDATE lens SET is_favorite = :isFavorite  WHERE id = :id")
    fun updateLensFavorite( id : Int, isFavorite :Int)
}
