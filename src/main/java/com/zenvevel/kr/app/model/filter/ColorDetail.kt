/*
 * A selectable color; every field defaults to null except isSelected, false.
 */
package com.zenvevel.kr.app.model.filter

data class ColorDetail(
    val id: Int? = null,
    var name: String? = null,
    var name_jp : String? = null,
    val color_code: String? = null,
    var isSelected: Boolean = false
)
