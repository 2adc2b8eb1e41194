/*
 * Base OkHttp interceptor that copies each outgoing request into a builder, lets subclasses edit
 * it through applyOptions, then sends the rebuilt request on.
 */
package com.zenvevel.data.service.interceptor

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

@Suppress("KDocMissingDocumentation")
internal open class ApiRequestInterceptor: Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val newRequest = chain.request().newBuilder()
        applyOptions(newRequest)
        return chain.proceed(newRequest.build())
    }

    open fun applyOptions(builder: Request.Builder){}

}
