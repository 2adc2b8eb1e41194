/*
 * Retrofit declaration for the parameterless init call, returning a Deferred InitResponse.
 */
package com.zenvevel.kr.app.remote

import com.zenvevel.kr.app.model.init.InitResponse
import kotlinx.coroutines.Deferred
import retrofit2.http.GET

interface InitService {

    @GET("/api/init")
    fun getInitByIPAsync(): Deferred<InitResponse>
}
