/*
 * Tests the data library's repository layer under Robolectric. It covers QueryBuilderRepository
 * posting Resource states to a LiveData, and NetworkBoundResource turning a call's
 * ExampleResponse, or its failure, into ApiResponse items. A same-thread scheduler set runs every
 * Rx step on the calling thread, so blocking reads and looper idles see results at once.
 */
package com.zenvevel.data

import android.os.Looper
import androidx.lifecycle.MutableLiveData
import com.zenvevel.data.lib.schedulers.AbstractRxSchedulers
import com.zenvevel.data.service.common.ApiEnv
import com.zenvevel.data.service.exception.ApiServerException
import com.zenvevel.data.service.provider.ApiServiceProvider
import com.zenvevel.data.service.repository.ApiResponse
import com.zenvevel.data.service.repository.NetworkBoundResource
import com.zenvevel.data.service.repository.QueryBuilderRepository
import com.zenvevel.data.service.response.ExampleResponse
import com.zenvevel.data.vo.Resource
import io.reactivex.Flowable
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DataLibraryTest {
    @After
    fun stopKoinAfterTest() = stopKoin() // the manifest's BlossomApplication starts Koin for each test

    /**
     * Trampoline schedulers run each task on the thread that schedules it, so blockingGet
     * completes with no other thread involved.
     */
    private val sameThread = object : AbstractRxSchedulers {
        override fun io() = Schedulers.trampoline()
        override fun ui() = Schedulers.trampoline()
        override fun computation() = Schedulers.trampoline()
    }

    /**
     * observeForever needs no lifecycle owner, and the returned list keeps growing as values
     * arrive. Assertions therefore read it only after the looper has idled.
     */
    private fun <T> collect(live: MutableLiveData<Resource<T>>): List<Resource<T>> {
        val seen = mutableListOf<Resource<T>>()
        live.observeForever { seen.add(it) }
        return seen
    }

    @Test
    fun queryBuilderPostsLoadingThenSuccessOrTheErrorMessage() {
        val live = MutableLiveData<Resource<String>>()
        val seen = collect(live)
        val query = PublishProcessor.create<String>()
        QueryBuilderRepository().execute(query, live)
        // The looper is idled after each step so that anything the repository hands to the main
        // looper reaches the observer before the next step.
        shadowOf(Looper.getMainLooper()).idle()
        query.onNext("folders")
        shadowOf(Looper.getMainLooper()).idle()
        // The failure's message becomes the Resource's message, as the expected Resource.error("no
        // storage") shows.
        QueryBuilderRepository().execute(Flowable.error(IllegalStateException("no storage")), live)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(Resource.loading(), Resource.success("folders"), Resource.error<String>("no storage")), seen)
    }

    /** A resource over [call] with [disk] as its offline copy; records what it saves. */
    private inner class Echo(
        private val call: Flowable<ExampleResponse>,
        private val offline: Boolean
    ) : NetworkBoundResource<ExampleResponse, Map<String, String>?>(sameThread) {
        val saved = mutableListOf<ExampleResponse>()
        /**
         * The disk copy is a fixed map, so a result equal to it proves the offline fallback was
         * taken.
         */
        override fun loadFromDb(): Flowable<Map<String, String>?> = Flowable.just(mapOf("from" to "disk"))
        override fun createCall() = call
        override fun saveCallResult(data: ExampleResponse) { saved.add(data) }
        override fun isOfflineModel() = offline
    }

    /**
     * toList waits for completion, so this returns every emitted item in order, with Loading
     * expected first.
     */
    private fun run(resource: Echo) = resource.asFlowable().toList().blockingGet()

    @Test
    fun statusTwoHundredPassesAndAnyOtherBecomesTheServersMessage() {
        // Status 200 passes the payload map through as Success and saves once. A 403 still becomes
        // an ApiServerException even with offline = true, so a server refusal never falls back to
        // disk.
        val ok = Echo(Flowable.just(ExampleResponse(200, "OK", mapOf("q" to "1"))), offline = false)
        val okItems = run(ok)
        assertTrue(okItems[0] is ApiResponse.Loading)
        assertEquals(ApiResponse.Success<Map<String, String>?>(mapOf("q" to "1")), okItems[1])
        assertEquals(1, ok.saved.size) // saved once

        val refused = run(Echo(Flowable.just(ExampleResponse(403, "country closed", null)), offline = true))
        val error = (refused[1] as ApiResponse.Error).error
        assertTrue(error is ApiServerException)
        assertEquals("country closed", (error as ApiServerException).msg)
    }

    @Test
    fun connectionFailureFallsBackToDiskOnlyForAnOfflineModel() {
        // The library's own Retrofit chain, pointed at a port where nothing listens.
        val provider = ApiServiceProvider
        // Nothing listens on this loopback port, so the call fails with an IOException before any
        // response arrives.
        val retrofit = provider.providerRetrofitBuilder(
            ApiEnv("http://127.0.0.1:9/"),
            provider.providerConverterFactory(provider.providerGson().create()),
            provider.providerOkHttpClient(provider.providerLoggingInterceptor(), provider.providerHeaderInterceptor())
        ).build()
        val service = provider.providerApiService(retrofit)

        // A connection failure yields the disk map only when offline is true; otherwise it
        // surfaces as an Error wrapping the IOException.
        val offline = run(Echo(service.getExample(), offline = true))
        assertEquals(ApiResponse.Success<Map<String, String>?>(mapOf("from" to "disk")), offline[1])

        val online = run(Echo(service.getExample(), offline = false))
        assertTrue((online[1] as ApiResponse.Error).error is java.io.IOException)
    }
}
