/*
 * Flat lip product record without the brand object or colour list, carrying just the fields the
 * entity mapping copies.
 */
package com.zenvevel.kr.app.model.lips

/**
 * Not Serializable, unlike LipsKindDetail.
 */
data class LipsKindDetailLack(
    val id: Int? = 0,
    val brand_id: Int? = 0,
    val country_id: Int? = 0,
    val product_name: String? = "",
    val name: String? = "",
    val image: String? = "",
    var link: String? = "",
    val lip_type_id: Int? = 1,
    val lip_texture_id: Int? = 1,
    var created_at: String? = null,
    val price: Float? = 0f,
    var type_name: String? = "",
    var brand_name: String? = ""
)
