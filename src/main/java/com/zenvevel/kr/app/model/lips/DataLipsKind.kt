/*
 * Has the same page shape as DataLips, but its data holds LipsKindDetail entries.
 */
package com.zenvevel.kr.app.model.lips

data class DataLipsKind(
    val total: Int,
    val current_page: Int,
    val data: List<LipsKindDetail>
)
