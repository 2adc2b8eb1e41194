/*
 * Data holder for one lip product record, where every field is nullable and has a default.
 */
package com.zenvevel.kr.app.entity

import java.util.Date

/**
 * Only link and created_at are var, so they can change after construction; the two type ids
 * default to 1, and the other fields default to 0, empty or null.
 */
data class LipsKindEntity constructor(
    val id: Int? = 0,
    val brand_id: Int? = 0,
    val country_id: Int? = 0,
    val product_name: String? = "",
    val name: String? = "",
    val image: String? = "",
    var link: String? = "",
    val lip_type_id: Int? = 1,
    val lip_texture_id: Int? = 1,
    var created_at: Date? = null,
    val price: Float? = 0.0f,

    val type_name: String? = "",
    val brand_name: String? = "",
)
