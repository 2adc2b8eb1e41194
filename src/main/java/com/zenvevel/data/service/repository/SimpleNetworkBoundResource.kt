/*
 * Network-only base: with no database, no saving and offline mode off, every failure reaches
 * subscribers as an Error item instead of falling back to disk.
 */
package com.zenvevel.data.service.repository

import com.zenvevel.data.lib.schedulers.AbstractRxSchedulers
import com.zenvevel.data.service.response.base.BaseResponse

import io.reactivex.Flowable

@Suppress("KDocMissingDocumentation")
abstract class SimpleNetworkBoundResource<RequestType : BaseResponse<ResultType>, ResultType>(
    scheduler: AbstractRxSchedulers
) : NetworkBoundResource<RequestType, ResultType>(scheduler) {

    override fun loadFromDb(): Flowable<ResultType>? = null

    override fun saveCallResult(data: RequestType) {}

    override fun isOfflineModel(): Boolean = false
}
