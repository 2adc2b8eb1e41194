/*
 * Declares what a subclass must supply: a database read, a network call, saving the call's data,
 * an offline flag, and asFlowable, which returns the combined stream.
 */
package com.zenvevel.data.service.repository.base

import com.zenvevel.data.lib.schedulers.AbstractRxSchedulers
import com.zenvevel.data.service.repository.ApiResponse
import io.reactivex.Flowable

@Suppress("KDocMissingDocumentation")
abstract class AbstractNetworkBoundResource<RequestType, ResultType>(
    protected val scheduler: AbstractRxSchedulers
) {
    /**
     * lateinit: reading it before a subclass assigns it throws.
     */
    protected lateinit var result: Flowable<ApiResponse<ResultType>>

    abstract fun asFlowable(): Flowable<ApiResponse<ResultType>>

    /**
     * May return null.
     */
    protected abstract fun loadFromDb(): Flowable<ResultType>?

    protected abstract fun createCall(): Flowable<RequestType>

    protected abstract fun saveCallResult(data: RequestType)

    protected abstract fun isOfflineModel(): Boolean
}
