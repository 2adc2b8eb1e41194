/*
 * Groups two read-only integer lists, lens and lip_colors, each empty by default.
 */
package com.zenvevel.kr.app.model.analytic_post

data class AnalyticsDetail(
    val lens: List<Int> = emptyList(),
    val lip_colors: List<Int> = emptyList()
)
