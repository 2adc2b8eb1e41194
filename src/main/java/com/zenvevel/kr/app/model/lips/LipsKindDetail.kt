/*
 * Holds one lip product with its nested brand object and colour list; every field is nullable and
 * has a default, so partial data still builds an instance.
 */
package com.zenvevel.kr.app.model.lips

import com.zenvevel.kr.app.model.lens.LensPeriod
import java.io.Serializable

/**
 * Java serialization of this object also needs brand and every lip_colors element to be
 * Serializable, or writing it fails.
 */
data class LipsKindDetail(
    val id: Int? = 0,
    val brand_id: Int? = 0,
    val country_id: Int? = 0,
    val name: String? = "",
    val product_name: String? = "",
    val image: String? = "",
    var link: String? = "",
    val lip_type_id: Int? = 1,
    val lip_texture_id: Int? = 1,
    var created_at: String? = null,
    val price: Float? = 0F,
    val brand: LensPeriod? = LensPeriod(), //상세에만
    var type_name: String? = "",
    var brand_name: String? = "",
    var lip_colors: MutableList<LipsDetail>? = mutableListOf()
) : Serializable
