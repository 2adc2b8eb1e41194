/*
 * Turns stored lens rows into LensDetail domain objects, either one at a time or as a list, and
 * can also pull out their ids. Fields are copied one-to-one, with two exceptions. First,
 * len_categories becomes LensCategories(LENS_GROUP_HOT, "HOT") only when it is exactly true, and
 * null when it is false or null. Second, created_at is not carried over. Java callers reach these
 * functions as static methods of LensEntityKt.
 */
@file:JvmName("LensEntityKt")

package com.zenvevel.kr.app.entity

import com.zenvevel.kr.app.model.lens.LensCategories
import com.zenvevel.kr.app.model.lens.LensDetail
import com.zenvevel.kr.app.utils.constant.ConstantsLen

/**
 * Keeps input order and size, and an empty list yields an empty list. The unnamed categories
 * argument is positional among named ones, so it must stay at LensDetail's matching parameter
 * position.
 */
fun List<LensEntity>.asLensDomainModel(): List<LensDetail> {
    return map {
        LensDetail(
            id = it.id,
            brand_id = it.brand_id,
            country_id = it.country_id,
            name = it.name,
            image = it.image,
            image_ui = it.image_ui,
            link = it.link,
            if (it.len_categories == true) LensCategories(ConstantsLen.LENS_GROUP_HOT, "HOT") else null,
            is_new = it.is_new,
            dia = it.dia,
            g_dia = it.g_dia,
            bc = it.bc,
            price = it.price,
            opacity = it.opacity,
            color_name = it.color_name,
            color_name_jp = it.color_name_jp,
            period_name = it.period_name,
            brand_name = it.brand_name,
            isDownload = it.isDownload,
            isFavorite = it.isFavorite,
            isSelected = it.isSelected,
            localImageLink = it.localImageLink,
        )
    }
}

/**
 * Ids come back in list order, and duplicates are kept.
 */
fun List<LensEntity>.asListId(): List<Int> {
    return map {
        it.id
    }
}

/**
 * Repeats the field mapping of asLensDomainModel for a single row, so any change to one converter
 * has to be made in the other too. The let only rebinds this to it.
 */
fun LensEntity.asLensDomainObject(): LensDetail {
    return this.let {
        LensDetail(
            id = it.id,
            brand_id = it.brand_id,
            country_id = it.country_id,
            name = it.name,
            image = it.image,
            image_ui = it.image_ui,
            link = it.link,
            if (it.len_categories == true) LensCategories(ConstantsLen.LENS_GROUP_HOT, "HOT") else null,
            is_new = it.is_new,
            dia = it.dia,
            g_dia = it.g_dia,
            bc = it.bc,
            price = it.price,
            opacity = it.opacity,
            color_name = it.color_name,
            color_name_jp = it.color_name_jp,
            period_name = it.period_name,
            brand_name = it.brand_name,
            isDownload = it.isDownload,
            isFavorite = it.isFavorite,
            isSelected = it.isSelected,
            localImageLink = it.localImageLink,
        )
    }
}
