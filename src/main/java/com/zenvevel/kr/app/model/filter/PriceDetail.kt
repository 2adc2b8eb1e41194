/*
 * Price bounds: both default to 0f but may still be null.
 */
package com.zenvevel.kr.app.model.filter

data class PriceDetail(
    // 最小值
    val min: Float? = 0f,
    // 最大值
    val max: Float? = 0f
)
