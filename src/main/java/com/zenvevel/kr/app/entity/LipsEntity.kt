/*
 * Holds one lip color shade with its product, brand and price data plus local download, favorite
 * and selection state; server fields are nullable with defaults.
 */
package com.zenvevel.kr.app.entity

import java.util.Date

/**
 * As a data class, equals and copy compare and copy all twenty fields, including the UI flags.
 */
data class LipsEntity(
    val id: Int? = 0,
    var lip_id: Int? = 0,
    var color_name: String? = "",
    var color_code: String? = "",
    var opacity: Int? = 100,
    val is_hot: Int? = null,
    var is_new: Int? = null,
    var created_at: Date? = null,
    val brand_id: Int? = 0,
    val country_id: Int? = 0,
    var name: String? = "",
    var product_name: String? = "",
    val image: String? = "",
    val link: String? = "",
    var lip_texture_id: Int? = 1,
    var lip_type_id: Int? = 1,
    var price: Float? = 0f,
    var isDownload: Boolean = false,
    var isFavorite: Int = 0,
    var isSelected: Boolean = false
)
