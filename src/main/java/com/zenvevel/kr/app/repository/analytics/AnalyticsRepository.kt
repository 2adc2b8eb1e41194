/*
 * Abstraction for sending one analytics record from a coroutine, with the outcome wrapped in a
 * UseCaseResult.
 */
package com.zenvevel.kr.app.repository.analytics

import com.zenvevel.kr.app.model.analytic_post.AnalyticsRequest
import com.zenvevel.kr.app.model.analytic_post.AnalyticsResponse
import com.zenvevel.kr.app.utils.usercase.UseCaseResult

interface AnalyticsRepository {

    suspend fun postAnalytics(analyticsRequest: AnalyticsRequest): UseCaseResult<AnalyticsResponse>
}
