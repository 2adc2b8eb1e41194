/*
 * Holds a read-only id and type, both zero unless given.
 */
package com.zenvevel.kr.app.model.analytic_cache

data class InfoAnalytic(
    val id: Int = 0,
    val type: Int = 0
)
