package com.zenvevel.kr.app.model.filter

/**
 * Every field has a default, so TextureDetail() builds an unselected entry with id 0.
 */
data class TextureDetail(
    // 材质 id
    var id: Int = 0,
    // 材质名称
    var name: String? = "",
    // 是否选中
    var isSelected: Boolean = false
)
