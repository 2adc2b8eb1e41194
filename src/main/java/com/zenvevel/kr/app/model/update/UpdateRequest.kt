/*
 * Body for the get-list-by-ids posts, holding the integer ids to fetch.
 */
package com.zenvevel.kr.app.model.update

data class UpdateRequest(
    val ids: List<Int>
)
