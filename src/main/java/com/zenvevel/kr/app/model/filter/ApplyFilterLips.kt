/*
 * Bundles optional lips filter selections with a keyword; all default to null, and keyword alone
 * is reassignable.
 */
package com.zenvevel.kr.app.model.filter

data class ApplyFilterLips(
    val brandApply: List<BrandDetail>? = null,
    val typeApply: List<TypeDetail>? = null,
    val textureApply: List<TextureDetail>? = null,
    val priceApply: PriceChoose? = null,
    var keyword : String? = null,
    val isFilter: Boolean? = null
)
