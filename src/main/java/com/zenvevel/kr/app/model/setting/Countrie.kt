/*
 * Describes one country entry; every field is nullable, and code defaults to ko.
 */
package com.zenvevel.kr.app.model.setting

data class Countrie(
    val id: Int? = 1,
    var name: String? = "",
    var code: String? = "ko",
    val orders: String? = "",
    val created_at: String? = "",
    val updated_at: String? = ""
)
