/*
 * Wraps one DataLips under data, which defaults to null when omitted.
 */
package com.zenvevel.kr.app.model.lips

data class LipsResponse(val data: DataLips? = null)
