/*
 * Implements the analytics repository by awaiting the service's Deferred post and turning the
 * outcome into a UseCaseResult.
 */
package com.zenvevel.kr.app.repository.analytics

import com.zenvevel.kr.app.model.analytic_post.AnalyticsRequest
import com.zenvevel.kr.app.model.analytic_post.AnalyticsResponse
import com.zenvevel.kr.app.remote.AnalyticsService
import com.zenvevel.kr.app.utils.usercase.UseCaseResult

class AnalyticsRepositoryImp (
    private val analyticsService: AnalyticsService
) : AnalyticsRepository {

    override suspend fun postAnalytics(analyticsRequest: AnalyticsRequest) = try {
        UseCaseResult.Success(analyticsService.postAnalyticsAsync(analyticsRequest).await())

    } catch (e: Throwable) {
        // Every Throwable from the call or the await becomes an Error that holds its message, or
        // an empty string when the message is null.
        UseCaseResult.Error(e.message.orEmpty())
    }

}
