/*
 * Holds one entry with a non-null id defaulting to 0 and a nullable name and logo.
 */
package com.zenvevel.kr.app.model.lips

data class BrandTypeDetail(
    var id: Int = 0,
    var name: String? = "",
    var logo:String?=null
)
