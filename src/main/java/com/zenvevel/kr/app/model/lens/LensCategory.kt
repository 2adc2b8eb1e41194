/*
 * Describes a lens category with a required id; the text fields default to empty strings.
 */
package com.zenvevel.kr.app.model.lens

data class LensCategory(
    val id: Int,
    var name: String = "",
    val orders: String? = "",
    val created_at: String? = "",
    val updated_at: String? = ""
)
