/*
 * Reduces a full lip record to the flat form by dropping brand and lip_colors, and copies the
 * other fields unchanged.
 */
@file:JvmName("LipsKindDetailKt")

package com.zenvevel.kr.app.model.lips

/**
 * created_at stays a raw string here, and is parsed only later in asDatabaseObject.
 */
fun LipsKindDetail.asModelLackObject(): LipsKindDetailLack {
    return LipsKindDetailLack(
        id = this.id,
        brand_id = this.brand_id,
        country_id = this.country_id,
        product_name = this.product_name,
        name = this.name,
        image = this.image,
        link = this.link,
        lip_type_id = this.lip_type_id,
        lip_texture_id = this.lip_texture_id,
        created_at = this.created_at,
        price = this.price,
        type_name = type_name,
        brand_name = brand_name
    )
}
