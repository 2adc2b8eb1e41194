/*
 * Wraps a list of period options in a single data field.
 */
package com.zenvevel.kr.app.model.filter

data class PeriodResponse(
    val data: List<PeriodDetail>
)
