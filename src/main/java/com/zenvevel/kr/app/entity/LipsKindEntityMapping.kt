/*
 * Extension functions turn LipsKindEntity values into LipsKindDetail models or into lists of their
 * ids.
 */
package com.zenvevel.kr.app.entity

import com.zenvevel.kr.app.model.lips.LipsKindDetail

fun LipsKindEntity.asModelObject(): LipsKindDetail {
    // created_at is not carried over, and lip_colors always starts as an empty list.
    return LipsKindDetail(
        id = this.id,
        brand_id = this.brand_id,
        country_id = this.country_id,
        name = this.name,
        product_name = this.product_name,
        image = this.image,
        link = this.link,
        lip_type_id = this.lip_type_id,
        lip_texture_id = this.lip_texture_id,
        price = this.price,
        type_name = this.type_name,
        brand_name = this.brand_name,
        lip_colors = ArrayList(),
    )
}

fun List<LipsKindEntity>.asListId(): List<Int> {

    // A null id becomes 0, so the result keeps the input's size and order; for example, ids [3,
    // null] give [3, 0].
    return this.map { item -> item.id ?: 0 }
}
