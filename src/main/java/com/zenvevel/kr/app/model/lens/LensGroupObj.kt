/*
 * Pairs a nullable id, defaulting to 0, with a LoadMoreUIModel that has no default.
 */
package com.zenvevel.kr.app.model.lens

import com.zenvevel.kr.app.utils.loadmore.LoadMoreUIModel

data class LensGroupObj(
    var id: Int? = 0,
    var loadMore: LoadMoreUIModel
)
