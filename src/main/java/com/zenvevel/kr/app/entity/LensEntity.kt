/*
 * Defines the Room row for the lens table, with one snake_case column per property. The id primary
 * key is the value that the REPLACE inserts in LensDAO match on, and LensEntityMapping reads these
 * rows to build LensDetail objects.
 */
package com.zenvevel.kr.app.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

@Entity(tableName = "lens")
data class LensEntity(
    @PrimaryKey  @ColumnInfo(name = "id") val id: Int = 0,
    @ColumnInfo(name = "brand_id") val brand_id : Int? = 0,
    @ColumnInfo(name = "country_id") val country_id : Int? = 0,
    @ColumnInfo(name = "name")  var name: String = "",
    @ColumnInfo(name = "image") val image: String = "",
    @ColumnInfo(name = "image_ui") var image_ui : String? = null,
    @ColumnInfo(name = "link") val link: String = "",
    @ColumnInfo(name = "localImageLink") var localImageLink: String = "",
    @ColumnInfo(name = "len_categories") var len_categories : Boolean? = null,
    @ColumnInfo(name = "is_new") var is_new : Int? = null,
    @ColumnInfo(name = "created_at") var created_at: Date? = null,
    @ColumnInfo(name = "color_name") val color_name: String = "",
    @ColumnInfo(name = "color_name_jp") var color_name_jp : String? = null,
    @ColumnInfo(name = "period_name") val period_name: String = "",
    @ColumnInfo(name = "brand_name") var brand_name: String  = "",
    @ColumnInfo(name = "dia") val dia: Float? = 0f,
    @ColumnInfo(name = "price") val price: Float? = 0f,
    @ColumnInfo(name = "bc") var bc : Float? = 0f,
    @ColumnInfo(name = "g_dia") val g_dia : Float? = 0f,
    @ColumnInfo(name = "opacity") val opacity : Int? = 40,
    @ColumnInfo(name = "is_download") var isDownload : Boolean = false,
    @ColumnInfo(name = "is_favorite") var isFavorite : Int = 0,
    @ColumnInfo(name = "is_selected") var isSelected : Boolean = false
)
