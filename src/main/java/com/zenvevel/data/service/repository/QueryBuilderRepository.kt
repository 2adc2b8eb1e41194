/*
 * Subscribes to a stream and mirrors its states into a LiveData of Resource values, using
 * postValue so results can arrive from any thread. A null result still subscribes but posts
 * nothing, and the returned Disposable is the caller's to dispose.
 */
package com.zenvevel.data.service.repository

import androidx.lifecycle.MutableLiveData

import com.zenvevel.data.service.response.base.BaseResponse
import com.zenvevel.data.vo.Resource

import io.reactivex.Flowable
import io.reactivex.disposables.Disposable

@Suppress("KDocMissingDocumentation", "unused")
class QueryBuilderRepository {

    fun <T> execute(
        network: NetworkBoundResource<out BaseResponse<T>, T>,
        result: MutableLiveData<Resource<T>>?
    ): Disposable = network.asFlowable()
        .subscribe({
            // NetworkBoundResource turns its own failures into Error items, so this branch, rather
            // than the onError callback, reports them.
            when (it) {
                is ApiResponse.Loading -> result?.postValue(Resource.loading())
                is ApiResponse.Error -> result?.postValue(Resource.error(it.error.message))
                is ApiResponse.Success -> result?.postValue(Resource.success(it.data))
            }
        }, {
            result?.postValue(Resource.error(it?.message))
        })

    fun <T> execute(
        query: Flowable<T>,
        result: MutableLiveData<Resource<T>>?
    ): Disposable = query
        .doOnSubscribe { result?.postValue(Resource.loading()) }
        .subscribe({
            result?.postValue(Resource.success(it))
        }, {
            result?.postValue(Resource.error(it?.message))
        })

}
