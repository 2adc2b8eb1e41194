/*
 * Converts a LensDetail into the LensEntity used for storage; the JvmName lets Java call it as a
 * static method on LensDetailKt.
 */
@file:JvmName("LensDetailKt")

package com.zenvevel.kr.app.model.lens

import com.zenvevel.kr.app.entity.LensEntity
import com.zenvevel.kr.app.utils._other.UIUtils

//Lens Helper
fun LensDetail.asLensDatabaseObject() : LensEntity {
    // Arguments are positional, so this order, including dia, price, bc, g_dia, must match
    // LensEntity's constructor; len_categories collapses to true or null.
    return LensEntity(
        id,
        brand_id,
        country_id,
        name ?: "",
        image ?: "",
        image_ui,
        link ?: "",
        localImageLink ?: "",
        if (len_categories != null) true else null,
        is_new,
        UIUtils.getDateFromISOString(created_at),
        color_name ?: "",
        color_name_jp,
        period_name ?: "",
        brand_name ?: "",
        dia, price, bc, g_dia,
        opacity,
        isDownload,
        isFavorite,
        isSelected
    )

}
