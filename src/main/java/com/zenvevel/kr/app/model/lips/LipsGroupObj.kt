/*
 * Pairs a group id with its load-more UI model; equals and hashCode use both fields, and a null id
 * hashes as 0.
 */
package com.zenvevel.kr.app.model.lips

import com.zenvevel.kr.app.utils.loadmore.LoadMoreUIModel

data class LipsGroupObj(
        var id: Int? = 0,
        var loadMore: LoadMoreUIModel
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LipsGroupObj) return false

        if (id != other.id) return false
        if (loadMore != other.loadMore) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = 31 * result + loadMore.hashCode()
        return result
    }

}
