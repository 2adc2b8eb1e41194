/*
 * Wraps an optional list of lens categories that is null by default.
 */
package com.zenvevel.kr.app.model.lens

data class LensCategoryParent(
    val data: List<LensCategory>? = null
)
