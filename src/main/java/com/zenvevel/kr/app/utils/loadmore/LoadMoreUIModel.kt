/*
 * Mutable paging state: the total, the current page and two loading flags.
 */
package com.zenvevel.kr.app.utils.loadmore

data class LoadMoreUIModel(
    var total: Int? = 0,
    var currentPage: Int? = 1,
    var isLoadMore: Boolean? = false,
    var isLoadingIndicator: Boolean? = false
)
