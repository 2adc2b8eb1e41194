/*
 * Turns lists of lens brand records into filter-model lists, with one entry per record in the same
 * order and every entry unselected; the file compiles to a Java class named LensBrandDetailKt.
 */
@file:JvmName("LensBrandDetailKt")

package com.zenvevel.kr.app.model.lens

import com.zenvevel.kr.app.model.filter.BrandDetail
import com.zenvevel.kr.app.model.filter.ColorDetail

fun List<LensBrandDetail>.asFilterBrandList() : List<BrandDetail> {
    return map {
        BrandDetail(
            id = it.id,
            name = it.name,
            logo = it.logo,
            isSelected = false
        )
    }
}

/**
 * Each brand's id, name, Japanese name and colour code become one colour filter entry; an empty
 * list yields an empty list.
 */
fun List<LensBrandDetail>.asFilterColorList() : List<ColorDetail> {
    return map {
        ColorDetail(
            id = it.id,
            name = it.name,
            name_jp = it.nameJapan,
            color_code = it.colorCode,
            isSelected = false
        )
    }
}
