/*
 * Bundles four AnalyticsDetail groups: downloads, favorites, moreinfos and un_favorites.
 */
package com.zenvevel.kr.app.model.analytic_post

/**
 * Each group defaults to a detail with both lists empty, so AnalyticsRequest() yields an all-empty
 * request.
 */
data class AnalyticsRequest(
    val downloads: AnalyticsDetail = AnalyticsDetail(emptyList(), emptyList()),
    val favorites: AnalyticsDetail = AnalyticsDetail(emptyList(), emptyList()),
    val moreinfos: AnalyticsDetail = AnalyticsDetail(emptyList(), emptyList()),
    val un_favorites: AnalyticsDetail = AnalyticsDetail(emptyList(), emptyList())
)
