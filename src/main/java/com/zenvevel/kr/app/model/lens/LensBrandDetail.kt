/*
 * Describes a lens brand; the Gson annotations map the JSON keys name_jp, color_code and logo onto
 * these properties, while id and name keep their own keys.
 */
package com.zenvevel.kr.app.model.lens

import com.google.gson.annotations.SerializedName

data class LensBrandDetail(
    var id: Int = 0,
    var name: String? = "",
    @SerializedName("name_jp")
    var nameJapan: String? = null,
    @SerializedName("color_code")
    var colorCode: String? = null,
    @SerializedName("logo")
    var logo: String? = null,


)
