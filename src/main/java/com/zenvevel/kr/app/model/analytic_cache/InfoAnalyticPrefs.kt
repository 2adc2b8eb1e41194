/*
 * Wraps a reassignable, nullable list of InfoAnalytic entries; it starts empty, but readers must
 * still handle null.
 */
package com.zenvevel.kr.app.model.analytic_cache

data class InfoAnalyticPrefs(
    var data: List<InfoAnalytic>? = emptyList()
)
