/*
 * Wraps price bounds; data defaults to a PriceDetail with both bounds at 0f.
 */
package com.zenvevel.kr.app.model.filter

data class PriceResponse(
    val data: PriceDetail? = PriceDetail()
)
