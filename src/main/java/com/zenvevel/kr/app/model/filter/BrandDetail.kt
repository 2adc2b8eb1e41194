/*
 * A selectable brand entry; by default id is 0, name empty, unselected.
 */
package com.zenvevel.kr.app.model.filter

data class BrandDetail(
	var id: Int = 0,
    var name: String? = "",
    var logo: String? =null,
    var isSelected: Boolean = false
)
