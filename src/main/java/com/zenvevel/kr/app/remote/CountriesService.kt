/*
 * Retrofit declaration that fetches all languages, parsed as a CountriesResponse, with no query
 * parameters.
 */
package com.zenvevel.kr.app.remote

import com.zenvevel.kr.app.model.setting.CountriesResponse
import kotlinx.coroutines.Deferred
import retrofit2.http.GET

interface CountriesService {

    @GET("/api/languages/getall")
    fun getAllCountriesAsync(): Deferred<CountriesResponse>
}
