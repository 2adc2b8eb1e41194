/*
 * Converts stored lip entities into domain LipsDetail objects or id lists; JvmName exposes these
 * extensions to Java as class LipsEntityKt.
 */
@file:JvmName("LipsEntityKt")

package com.zenvevel.kr.app.entity

import com.zenvevel.kr.app.model.lips.LipsDetail

/**
 * Copies fields one to one, keeping list order and size; created_at is not passed on.
 */
fun List<LipsEntity>.asDomainModel():List<LipsDetail>{
        return map {
            LipsDetail(
                    id = it.id,
                    lip_id = it.lip_id,
                    color_name = it.color_name,
                    color_code = it.color_code,
                    opacity = it.opacity,
                    is_hot = it.is_hot,
                    is_new = it.is_new,
                    brand_id = it.brand_id,
                    country_id = it.country_id,
                    name = it.name,
                    product_name = it.product_name,
                    image = it.image,
                    link = it.link,
                    lip_texture_id = it.lip_texture_id,
                    lip_type_id = it.lip_type_id,
                    price = it.price,
                    isDownload  = it.isDownload,
                    isFavorite = it.isFavorite,
                    isSelected = it.isSelected,
            )
        }
    }


fun List<LipsEntity>.asListId():List<Int>{
    return map {
        // A null id becomes 0, so [3, null] gives [3, 0] and sizes always match.
        it.id?:0
    }
}
