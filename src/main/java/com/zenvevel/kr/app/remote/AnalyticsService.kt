/*
 * Retrofit declaration for posting one tracking record to the server. The call returns a Deferred,
 * which the caller awaits for the parsed reply.
 */
package com.zenvevel.kr.app.remote

import com.zenvevel.kr.app.model.analytic_post.AnalyticsRequest
import com.zenvevel.kr.app.model.analytic_post.AnalyticsResponse
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.POST

interface AnalyticsService {

    @POST("/api/trackings")
    fun postAnalyticsAsync(
        @Body analyticsRequest: AnalyticsRequest
    ): Deferred<AnalyticsResponse>
}
