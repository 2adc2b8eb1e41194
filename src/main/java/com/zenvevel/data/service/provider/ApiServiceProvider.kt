/*
 * Factory functions that assemble the HTTP stack piece by piece: interceptors, an OkHttp client
 * with 35-second timeouts, a Gson converter, a Retrofit builder with the RxJava2 call adapter, and
 * finally the ApiService. Nothing is cached, so each call builds a new object. The caller chains
 * them, creating Gson from providerGson and building the Retrofit from the returned builder.
 */
package com.zenvevel.data.service.provider

import com.zenvevel.data.service.common.ApiEnv
import com.zenvevel.data.service.interceptor.AuthInterceptor
import com.google.gson.Gson
import com.google.gson.GsonBuilder

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor

import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@Suppress("KDocMissingDocumentation")
object ApiServiceProvider {

    private const val DEFAULT_TIMEOUT = 35
    private const val DEFAULT_READ_TIMEOUT = 35
    private const val DEFAULT_WRITE_TIMEOUT = 35

    fun providerHeaderInterceptor(): Interceptor = AuthInterceptor()

    fun providerLoggingInterceptor(): Interceptor {
        val interceptor = HttpLoggingInterceptor()
        // Level NONE means this interceptor logs nothing.
        interceptor.level = HttpLoggingInterceptor.Level.NONE
        return interceptor
    }

    fun providerOkHttpClient(
        logging: Interceptor,
        header: Interceptor
    ): OkHttpClient {
        val httpClient = OkHttpClient.Builder()
        httpClient
            .connectTimeout(DEFAULT_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .readTimeout(DEFAULT_READ_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .writeTimeout(DEFAULT_WRITE_TIMEOUT.toLong(), TimeUnit.SECONDS)
        // The header interceptor runs before logging, so any logged request would already carry
        // the added header.
        return httpClient
            .addInterceptor(header)
            .addInterceptor(logging)
            .build()
    }

    /**
     * Returns a builder, so the caller must call create() before passing the Gson to
     * providerConverterFactory.
     */
    fun providerGson(): GsonBuilder = GsonBuilder().setLenient()

    fun providerConverterFactory(gson: Gson): Converter.Factory =
        GsonConverterFactory.create(gson)

    fun providerRetrofitBuilder(
        endpoint: ApiEnv,
        converterFactory: Converter.Factory,
        okHttpClient: OkHttpClient
    ): Retrofit.Builder = Retrofit.Builder()
            .baseUrl(endpoint.uri)
            .addConverterFactory(converterFactory)
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .client(okHttpClient)

    fun providerApiService(retrofit: Retrofit): ApiService
            = retrofit.create(ApiService::class.java)
}
