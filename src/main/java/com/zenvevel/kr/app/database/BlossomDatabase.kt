/*
 * Declares the Room database over four entity tables at schema version 1, with no schema export,
 * and exposes four abstract DAO accessors whose implementations Room generates.
 */
package com.zenvevel.kr.app.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.zenvevel.kr.app.entity.LensEntity
import com.zenvevel.kr.app.entity.LipsEntity
import com.zenvevel.kr.app.entity.LipsKindEntity
import com.zenvevel.kr.app.entity.SearchEntity

@Database(
    entities = [LipsEntity::class, LensEntity::class, SearchEntity::class, LipsKindEntity::class],
    version = 1, exportSchema = false
)
/**
 * Lets Date fields such as created_at be stored as nullable millisecond Long columns.
 */
@TypeConverters(DateConverter::class)
abstract class BlossomDatabase : RoomDatabase() {
    abstract fun lipsDao(): LipsDAO
    abstract fun lensDao(): LensDAO
    abstract fun searchRecentDao(): SearchDAO
    abstract fun lipsKindDao(): LipsKindDAO
}
