/*
 * Turns a network call into a stream of ApiResponse states: Loading first, then Success with the
 * response's data, or Error. Responses pass through NetworkTransformer, and a 200 is saved through
 * saveCallResult. On connection-type failures, models whose isOfflineModel is true read loadFromDb
 * instead. The built stream is also stored in result.
 */
package com.zenvevel.data.service.repository

import com.zenvevel.data.lib.schedulers.AbstractRxSchedulers
import com.zenvevel.data.service.repository.base.AbstractNetworkBoundResource
import com.zenvevel.data.service.response.base.BaseResponse

import io.reactivex.Flowable
import io.reactivex.FlowableTransformer

import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeoutException

@Suppress("KDocMissingDocumentation")
abstract class NetworkBoundResource<RequestType : BaseResponse<ResultType>, ResultType>(
    scheduler: AbstractRxSchedulers
) : AbstractNetworkBoundResource<RequestType, ResultType>(scheduler) {

    protected fun applyResponseTransformer(
        scheduler: AbstractRxSchedulers
    ): FlowableTransformer<RequestType, RequestType> {
        return NetworkTransformer(scheduler)
    }

    override fun asFlowable(): Flowable<ApiResponse<ResultType>> {
        // Deferred so the database is queried only when the offline path is subscribed.
        val diskObservable = Flowable.defer {
            loadFromDb()
                ?.subscribeOn(scheduler.computation())
                ?.observeOn(scheduler.ui())
        }
        // Only a 200 response is saved, once.
        val networkObservable = Flowable.defer {
            createCall()
                .compose(applyResponseTransformer(scheduler))
                .doOnNext { response ->
                    when(response.status) {
                        // The transformer already errors on any other status, so this arm runs for
                        // every item that reaches here.
                        200 -> saveCallResult(processResponse(response))
                    }
                }
        }
        // Errors that are not offline-eligible, or that occur with offline mode off, fall to
        // onErrorReturn and become one Error item instead of an onError.
        result = getNetworkObservable(networkObservable)
            .onErrorResumeNext { error: Throwable ->
                if (shouldFetchOffline(error) && isOfflineModel()) {
                    getOfflineObservable(diskObservable)
                } else Flowable.error(error)
            }
            .onErrorReturn { ApiResponse.Error(error = it) }
            .observeOn(scheduler.ui())
            .startWith(ApiResponse.Loading<ResultType>())
        return result
    }

    protected open fun processResponse(response: RequestType) = response

    /**
     * The three socket-level types are IOException subclasses, but TimeoutException is not. So the
     * check amounts to IOException or TimeoutException, and an ApiServerException never triggers
     * the offline path.
     */
    protected open fun shouldFetchOffline(throwable: Throwable): Boolean {
        return throwable is IOException ||
                throwable is SocketTimeoutException ||
                throwable is TimeoutException ||
                throwable is UnknownHostException ||
                throwable is ConnectException
    }

    private fun getOfflineObservable(
        diskObservable: Flowable<ResultType>
    ): Flowable<ApiResponse<ResultType>> {
        // A failing disk read ends the stream with an Error item, so after Loading the subscriber
        // learns of it.
        return diskObservable
            .map<ApiResponse<ResultType>> { ApiResponse.Success(it) }
            .onErrorReturn { ApiResponse.Error(error = it) }
    }

    private fun getNetworkObservable(
        networkObservable: Flowable<RequestType>
    ): Flowable<ApiResponse<ResultType>> {
        // Unwraps data, so subscribers get the payload rather than the response envelope.
        return networkObservable.map { ApiResponse.Success<ResultType>(it.data) }
    }
}
