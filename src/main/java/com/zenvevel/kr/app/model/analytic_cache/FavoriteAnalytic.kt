/*
 * Pairs a fixed id and type with a mutable isFavorite integer, all zero unless given.
 */
package com.zenvevel.kr.app.model.analytic_cache

data class FavoriteAnalytic(
    val id: Int = 0,
    val type: Int = 0,
    var isFavorite: Int = 0
)
