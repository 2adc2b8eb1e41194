package com.zenvevel.kr.app.model.filter

/**
 * isSelected is a constructor field, so it takes part in equals and copy here.
 */
data class TypeDetail(
    // 款式 id
    var id: Int = 0,
    // 款式名称
    var name: String? = "",
    // 是否选中
    var isSelected: Boolean = false
)
