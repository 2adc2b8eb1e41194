/*
 * Wires the app's dependencies with Koin: three Retrofit service singletons, each on its own
 * OkHttp client, feed factory-built repositories, which in turn feed the view models.
 * createHttpClient builds the interceptor chain and createWebService turns a service interface
 * into a Retrofit implementation.
 */
package com.zenvevel.kr.app

import com.zenvevel.kr.app.remote.LensService
import com.zenvevel.kr.app.remote.LipsService
import com.zenvevel.kr.app.remote.SearchService
import com.zenvevel.kr.app.repository.lens.LensRepository
import com.zenvevel.kr.app.repository.lens.LensRepositoryImp
import com.zenvevel.kr.app.repository.lips.LipsKindRepository
import com.zenvevel.kr.app.repository.lips.LipsKindRepositoryImp
import com.zenvevel.kr.app.repository.lips.LipsRepository
import com.zenvevel.kr.app.repository.lips.LipsRepositoryImp
import com.zenvevel.kr.app.repository.search.SearchRepository
import com.zenvevel.kr.app.repository.search.SearchRepositoryImp
import com.zenvevel.kr.app.viewmodel.LensViewModel
import com.zenvevel.kr.app.viewmodel.LipsKindViewModel
import com.zenvevel.kr.app.viewmodel.LipsViewModel
import com.google.gson.GsonBuilder
import com.jakewharton.retrofit2.adapter.kotlin.coroutines.CoroutineCallAdapterFactory
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import retrofit2.CallAdapter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.util.concurrent.TimeUnit

/**
 * Services are single, so one instance is shared; repositories are factory, so every get() builds
 * a fresh one. Each get() is resolved by the parameter type it fills.
 */
val appModules = module {
    single {
        // Default arguments apply here, so the X-Requested-With header and the JSON Content-Type
        // are both on.
        createWebService<LensService>(createHttpClient())
    }

    single {
        createWebService<LipsService>(createHttpClient())
    }

    single {
        createWebService<SearchService>(createHttpClient())
    }

    factory { LensRepositoryImp(get(), get()) as LensRepository }
    viewModel { LensViewModel(get()) }

    factory { LipsKindRepositoryImp(get()) as LipsKindRepository }
    viewModel { LipsKindViewModel(get()) }

    factory { LipsRepositoryImp(get(), get()) as LipsRepository }
    viewModel { LipsViewModel(get()) }

    factory { SearchRepositoryImp(get(), get()) as SearchRepository }
}

fun createHttpClient(isAuthenticate: Boolean = true, isRemove: Boolean = false): OkHttpClient {
    val interceptor = HttpLoggingInterceptor()
    interceptor.level = HttpLoggingInterceptor.Level.BODY
    val client = OkHttpClient.Builder()
    if (isAuthenticate) {
        // Interceptors run in the order they are added, so logging sees this header but not the
        // Content-Type set later in the chain.
        client.addInterceptor {
            val request =
                it.request().newBuilder()
                    .addHeader("X-Requested-With", "XMLHttpRequest")
                    .build()

            it.proceed(request)
        }
    }
    client.addInterceptor(interceptor)

    // Only the read timeout is raised, to 300 seconds; connect and write timeouts keep OkHttp's
    // defaults.
    client.readTimeout(300, TimeUnit.SECONDS)
    // Adds a JSON content type unless the caller asked to leave it out
    return client.addInterceptor {
        val request = it.request()
        val builder = request.newBuilder()
        if (!isRemove) {
            builder.header("Content-Type", "application/json")
        }
        // header() replaces any existing Content-Type rather than adding a second one, and the
        // method and body are passed through unchanged.
        it.proceed(builder.method(request.method, request.body).build())
    }.build()
}

/**
 * The function must be inline with reified T so that T::class.java can name the interface at
 * runtime.
 */
inline fun <reified T> createWebService(
    okHttpClient: OkHttpClient,
    factory: CallAdapter.Factory = RxJava2CallAdapterFactory.create(),
    baseUrl: String = "http://api-server.example:8014"
): T {

    val retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create(GsonBuilder().setLenient().setDateFormat("yyyy-MM-dd HH:mm:ss").create()))
        .addCallAdapterFactory(CoroutineCallAdapterFactory())
        .addCallAdapterFactory(factory)
        .client(okHttpClient)
        .build()

    return retrofit.create(T::class.java)
}
