/*
 * Holds an optional category id and name, both null by default.
 */
package com.zenvevel.kr.app.model.lens

data class LensCategories(
    val id: Int? = null,
    val name: String? = null
)
