/*
 * Extension functions convert a LipsDetail into two kind models and a database entity, reached
 * from Java as static methods of LipsDetailKt. The kind models take lip_id, name, image, type and
 * texture ids, type_name and brand_name, with null elsewhere.
 */
@file:JvmName("LipsDetailKt")

package com.zenvevel.kr.app.model.lips

import com.zenvevel.kr.app.entity.LipsEntity
import com.zenvevel.kr.app.utils._other.UIUtils

fun LipsDetail.asModelLackObject(): LipsKindDetailLack {
    return LipsKindDetailLack(
        this.lip_id,
        null,
        null,
        null,
        this.name,
        this.image,
        null,
        this.lip_type_id,
        this.lip_texture_id,
        null,
        null,
        this.type_name,
        this.brand_name
    )
}

/**
 * Unlike asModelLackObject, this passes a new empty mutable list as the last argument on each
 * call.
 */
fun LipsDetail.asModelKindObject(): LipsKindDetail {
    return LipsKindDetail(
        this.lip_id,
        null,
        null,
        this.name,
        null,
        this.image,
        null,
        this.lip_type_id,
        this.lip_texture_id,
        null,
        null,
        null,
        this.type_name,
        this.brand_name,
        mutableListOf()
    )
}

/**
 * opacityChange, type_name, brand_name, idSubGroup, type and isSearch are not carried into the
 * entity, and created_at is parsed from its ISO string by UIUtils.
 */
fun LipsDetail.asDatabaseObject(): LipsEntity {
    return LipsEntity(
        id = this.id,

        lip_id = this.lip_id,
        color_name = this.color_name,
        color_code = this.color_code,
        opacity = this.opacity,
        is_hot = this.is_hot,
        is_new = this.is_new,
        brand_id = this.brand_id,
        country_id = this.country_id,
        name = this.name,
        product_name = this.product_name,
        image = this.image,
        link = this.link,

        lip_texture_id = this.lip_texture_id,
        lip_type_id = this.lip_type_id,
        price = this.price,
        isDownload = this.isDownload,
        isFavorite = this.isFavorite,
        isSelected = this.isSelected,
        created_at = UIUtils.getDateFromISOString(this.created_at)
    )
}
