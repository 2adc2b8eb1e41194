/*
 * Holds a nullable success flag, data string and message, defaulting to false with empty text.
 */
package com.zenvevel.kr.app.model.analytic_post

data class AnalyticsResponse (
    val success: Boolean? = false,
    val data: String? = "",
    val message: String? = ""
)
