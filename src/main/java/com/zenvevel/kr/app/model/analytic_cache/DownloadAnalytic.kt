/*
 * Holds an id and a type as mutable integers, both zero by default.
 */
package com.zenvevel.kr.app.model.analytic_cache

data class DownloadAnalytic(
    var id: Int = 0,
    var type: Int = 0
)
