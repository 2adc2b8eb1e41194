/*
 * Creates the LipsService that Koin hands out. It makes an HTTP client, sets up Gson parsing for a
 * fixed date format, and registers coroutine and RxJava2 call adapters. Retrofit then generates
 * the implementation from the service interface.
 */
package com.zenvevel.kr.app

import com.zenvevel.kr.app.remote.LipsService
import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import okhttp3.OkHttpClient
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object LipsServiceDefinition : Function2<Scope, DefinitionParameters, LipsService> {
  override fun invoke(scope: Scope, parameterDefinition: DefinitionParameters): LipsService {
    // A new client is made on every call, so whether requests share one connection pool depends on
    // how often Koin runs this definition.
    val client: OkHttpClient = createHttpClient()
    // Lenient Gson accepts slightly malformed JSON, and dates must match the year-month-day
    // hour:minute:second pattern. Retrofit tries call adapter factories in the order they are
    // added, so the coroutine adapter is checked before the RxJava2 one.
    return Retrofit.Builder()
        .baseUrl("http://api.service.example:8014")
        .addConverterFactory(
            GsonConverterFactory.create(
                GsonBuilder().setLenient().setDateFormat("yyyy-MM-dd HH:mm:ss").create()
            )
        )
        .addCallAdapterFactory(CoroutineCallAdapterFactory())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .client(client)
        .build()
        .create(LipsService::class.java)
  }
}
