/*
 * Bundles optional lens filter selections with a keyword; every field defaults to null and only
 * keyword can be reassigned.
 */
package com.zenvevel.kr.app.model.filter

data class ApplyFilterLens(
    val brandApply: List<BrandDetail>? = null,
    val colorApply: List<ColorDetail>? = null,
    val periodApply: List<PeriodDetail>? = null,
    val gDIAApply: List<GDIADetail>? = null,
    val priceApply: PriceChoose? = null,
    var keyword : String? = null,
    val isFilter: Boolean? = null

)
