/*
 * Holds a nullable list of BrandTypeDetail items, null by default rather than empty.
 */
package com.zenvevel.kr.app.model.lips

data class TypeResponse(val data: List<BrandTypeDetail>? = null)
