/*
 * Maps BrandTypeDetail lists to the three filter models, keeping order and size and passing false
 * as each result's last argument, so an empty list yields an empty list. JvmName sets the
 * Java-facing class name to BrandTypeDetailKt.
 */
@file:JvmName("BrandTypeDetailKt")

package com.zenvevel.kr.app.model.lips

import com.zenvevel.kr.app.model.filter.BrandDetail
import com.zenvevel.kr.app.model.filter.TextureDetail
import com.zenvevel.kr.app.model.filter.TypeDetail

/**
 * Only this mapping keeps logo; the type and texture mappings drop it.
 */
fun List<BrandTypeDetail>.asModelBrandFilter(): List<BrandDetail> {
    return this.map {
        BrandDetail(
            it.id,
            it.name,
            it.logo,
            false
        )
    }
}
fun List<BrandTypeDetail>.asModelTypeFilter(): List<TypeDetail> {
    return this.map {
        TypeDetail(
            it.id,
            it.name,
            false
        )
    }
}
fun List<BrandTypeDetail>.asModelTextureFilter(): List<TextureDetail> {
    return this.map {
        TextureDetail(
            it.id,
            it.name,
            false
        )
    }
}
