/*
 * Checks each response's status on the io scheduler and delivers results on ui. A 200 passes
 * through, and any other status becomes an ApiServerException with the body's msg. A Retrofit
 * HttpException is swapped for a default ApiServerException.
 */
package com.zenvevel.data.service.repository

import com.zenvevel.data.lib.schedulers.AbstractRxSchedulers
import com.zenvevel.data.service.exception.ApiServerException
import com.zenvevel.data.service.response.base.BaseResponse

import io.reactivex.Flowable
import io.reactivex.FlowableTransformer

import org.reactivestreams.Publisher

import retrofit2.HttpException

class NetworkTransformer<K : BaseResponse<*>>(
    private val scheduler: AbstractRxSchedulers
) : FlowableTransformer<K, K> {

    override fun apply(upstream: Flowable<K>): Publisher<K> {
        return upstream.flatMap {
            when (it.status) {
                200 -> Flowable.just(it)

                else -> throw ApiServerException(msg = it.msg)
            }
        }.onErrorResumeNext { error: Throwable ->
            Flowable.error(
                when(error) {
                    is HttpException -> {
                        handleServerError(error)
                    }
                    else -> error
                }
            )
        }
            .subscribeOn(scheduler.io())
            .observeOn(scheduler.ui())
    }

    /**
     * Drops the HTTP code and body, so the result has status -1 and message OPPS_ERROR.
     */
    private fun handleServerError(error: HttpException): ApiServerException
        = ApiServerException()
}
