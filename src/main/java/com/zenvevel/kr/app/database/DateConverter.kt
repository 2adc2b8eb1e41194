/*
 * Converts between Date and epoch-millisecond Long for Room, passing null through unchanged both
 * ways.
 */
package com.zenvevel.kr.app.database

import androidx.room.TypeConverter
import java.util.Date

class DateConverter {
    @TypeConverter
    fun toDate(dateLong: Long?): Date? {
        return dateLong?.let { Date(it) }
    }

    @TypeConverter
    fun fromDate(date: Date?): Long? {
        return date?.time
    }
}
