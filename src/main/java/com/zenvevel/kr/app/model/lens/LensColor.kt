/*
 * A lens colour that can be passed through Java serialization; its fields name_jp and color_code
 * use the same names as the colour filter model.
 */
package com.zenvevel.kr.app.model.lens

import java.io.Serializable

data class LensColor(
    var id: Int? = 0,
    var name: String? = "",
    var name_jp: String? = null,
    var color_code: String? = ""
) : Serializable
