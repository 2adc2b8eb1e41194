/*
 * Wraps a read-only list of BrandTypeDetail entries, which is null when no list is given.
 */
package com.zenvevel.kr.app.model.lips

data class BrandResponse(

    val data: List<BrandTypeDetail>? = null

)
