/*
 * Wraps one DataLipsKind under data, which defaults to null when omitted.
 */
package com.zenvevel.kr.app.model.lips

data class LipsKindResponse(val data: DataLipsKind? = null)
