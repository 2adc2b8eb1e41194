/*
 * Pairs a lens list with its LoadMoreUIModel under an id that defaults to 0.
 */
package com.zenvevel.kr.app.model.lens

import com.zenvevel.kr.app.utils.loadmore.LoadMoreUIModel

data class LensByBrandParent(
    var id: Int? = 0,
    val data: List<LensDetail>,
    val loadMore: LoadMoreUIModel
)
