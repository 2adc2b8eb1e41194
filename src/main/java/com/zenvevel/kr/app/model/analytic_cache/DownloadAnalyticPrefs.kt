/*
 * Wraps a reassignable, nullable list of DownloadAnalytic entries that starts empty rather than
 * null.
 */
package com.zenvevel.kr.app.model.analytic_cache

data class DownloadAnalyticPrefs(
    var data: List<DownloadAnalytic>? = emptyList()
)
