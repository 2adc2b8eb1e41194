/*
 * Interceptor subclass that adds a JSON Content-Type header to every request it handles.
 */
package com.zenvevel.data.service.interceptor

import okhttp3.Request

@Suppress("KDocMissingDocumentation")
internal class AuthInterceptor: ApiRequestInterceptor() {

    override fun applyOptions(builder: Request.Builder) {
        builder.addHeader("Content-Type", "application/json")
    }

}
