/*
 * Wraps a reassignable, nullable list of FavoriteAnalytic entries that starts empty rather than
 * null.
 */
package com.zenvevel.kr.app.model.analytic_cache

data class FavoriteAnalyticPrefs(
    var data: List<FavoriteAnalytic>? = emptyList()
)
