package com.zenvevel.kr.app.model.filter

/**
 * Both bounds are mutable and nothing here forces leftValue to be at most rightValue.
 */
data class PriceChoose(
    // 价格 左
    var leftValue: Float,
    // 价格 右
    var rightValue: Float
)
