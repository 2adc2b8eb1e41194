/*
 * Carries a list of lens brand records that is null when absent.
 */
package com.zenvevel.kr.app.model.lens

data class LensBrandResponse(
    val data: List<LensBrandDetail>? = null
)
