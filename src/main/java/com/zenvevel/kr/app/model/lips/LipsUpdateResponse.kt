/*
 * Holds a nullable list of LipsKindDetail items, null by default rather than empty.
 */
package com.zenvevel.kr.app.model.lips

data class LipsUpdateResponse(val data: List<LipsKindDetail>? = null)
