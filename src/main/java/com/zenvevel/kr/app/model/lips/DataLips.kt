/*
 * Holds one page of LipsDetail results with total and current_page, all non-null and read-only.
 */
package com.zenvevel.kr.app.model.lips

data class DataLips(
    val total: Int,
    val current_page: Int,
    val data: List<LipsDetail>
)
