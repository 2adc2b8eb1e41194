/*
 * Retrofit interface whose one call returns the echo response as a Flowable.
 */
package com.zenvevel.data.service.provider

import com.zenvevel.data.service.response.ExampleResponse

import io.reactivex.Flowable

import retrofit2.http.GET

const val SUB_DOMAIN = "api/"

/**
 * Resolves to api/echo, relative to the base URL.
 */
const val API_ECHO = "${SUB_DOMAIN}echo"

@Suppress("KDocMissingDocumentation")
interface ApiService {
    @GET(API_ECHO)
    fun getExample(): Flowable<ExampleResponse>
}
