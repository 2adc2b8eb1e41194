/*
 * Holds one page of lens results (total, current page and lens list), each null by default.
 */
package com.zenvevel.kr.app.model.lens

data class DataLens(
    val total: Int? = null,
    val current_page: Int? = null,
    val data: List<LensDetail>? = null
)
