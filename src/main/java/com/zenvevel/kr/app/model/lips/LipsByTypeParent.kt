/*
 * Groups LipsDetail items under a nullable id, with their own LoadMoreUIModel.
 */
package com.zenvevel.kr.app.model.lips

import com.zenvevel.kr.app.utils.loadmore.LoadMoreUIModel

data class LipsByTypeParent (
    var id: Int? = 0,
    val data: List<LipsDetail>,
    val loadMore: LoadMoreUIModel
)
