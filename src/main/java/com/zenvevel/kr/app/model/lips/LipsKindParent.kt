/*
 * Bundles LipsKindDetail items with their LoadMoreUIModel; id is nullable and defaults to 0.
 */
package com.zenvevel.kr.app.model.lips

import com.zenvevel.kr.app.utils.loadmore.LoadMoreUIModel

data class LipsKindParent(
    var id: Int? = 0,
    val data: List<LipsKindDetail>,
    val loadMore: LoadMoreUIModel
)
