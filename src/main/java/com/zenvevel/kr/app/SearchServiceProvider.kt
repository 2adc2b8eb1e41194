/*
 * Builds the Retrofit-backed SearchService for Koin. It uses a new HTTP client from
 * createHttpClient, a lenient Gson converter with a fixed date pattern, and coroutine and RxJava2
 * call adapters, which are consulted in that order.
 */
package com.zenvevel.kr.app

import com.zenvevel.kr.app.remote.SearchService
import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

internal object SearchServiceProvider : (Scope, DefinitionParameters) -> SearchService {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SearchService {
        val client = createHttpClient()

        val factory = RxJava2CallAdapterFactory.create()

        val retrofit = Retrofit.Builder()
            .baseUrl("http://api-server.example:8014")
            .addConverterFactory(
                GsonConverterFactory.create(
                    GsonBuilder()
                        .setLenient()
                        .setDateFormat("yyyy-MM-dd HH:mm:ss")
                        .create()
                )
            )
            .addCallAdapterFactory(CoroutineCallAdapterFactory())
            .addCallAdapterFactory(factory)
            .client(client)
            .build()

        // The returned proxy parses each service method's annotations on its first call. A method
        // whose return type neither call adapter supports fails only when it is first invoked.
        return retrofit.create(SearchService::class.java)
    }
}
