package com.zenvevel.data

import androidx.lifecycle.MutableLiveData
import com.zenvevel.data.lib.schedulers.RxSchedulers
import com.zenvevel.data.service.common.ApiEnv
import com.zenvevel.data.service.provider.ApiServiceProvider
import com.zenvevel.data.service.repository.NetworkBoundResource
import com.zenvevel.data.service.repository.QueryBuilderRepository
import com.zenvevel.data.service.response.ExampleResponse
import com.zenvevel.data.vo.Resource
import com.zenvevel.kr.app.testutil.awaitValue
import io.reactivex.Flowable
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import stubs.backend.BackendStandIn

/**
 * The data library's example, not a test: it asserts nothing. It starts the back-end stand-in, builds the
 * library's own Retrofit chain (ApiServiceProvider, ApiEnv()) and runs getExample() through a
 * NetworkBoundResource and QueryBuilderRepository into a Resource LiveData, printing each state; then once
 * more with the stand-in stopped. Run it with
 *   mvn -B test -Dtest=DataLibraryExample -Dsurefire.failIfNoSpecifiedTests=false -DredirectTestOutput=false
 */
@RunWith(RobolectricTestRunner::class)
class DataLibraryExample {
    @After
    fun tearDown() = stopKoin() // the manifest's BlossomApplication starts Koin

    /**
     * Built once for each test instance, against the default ApiEnv(), the same one echo prints.
     */
    private val service = ApiServiceProvider.run {
        providerApiService(providerRetrofitBuilder(
            ApiEnv(),
            providerConverterFactory(providerGson().create()),
            providerOkHttpClient(providerLoggingInterceptor(), providerHeaderInterceptor())
        ).build())
    }

    /** The echo as a caller would fetch it: from the network, nothing kept on disk. */
    private inner class Echo : NetworkBoundResource<ExampleResponse, Map<String, String>?>(RxSchedulers()) {
        /**
         * With no database side and no offline model, the network result alone decides each state.
         */
        override fun loadFromDb(): Flowable<Map<String, String>?>? = null
        override fun createCall() = service.getExample()
        /**
         * Left empty, so nothing is kept between the two runs.
         */
        override fun saveCallResult(data: ExampleResponse) {}
        override fun isOfflineModel() = false
    }

    @Test
    fun run() {
        // The second echo runs with nothing at the address, so it shows the failure path after the
        // success path.
        BackendStandIn.start()
        echo("stand-in running")
        BackendStandIn.stop()
        echo("stand-in stopped")
    }

    private fun echo(title: String) {
        println("== getExample() from ${ApiEnv().uri}, $title")
        val live = MutableLiveData<Resource<Map<String, String>?>>()
        live.observeForever { println("  ${it.status} data=${it.data} message=${it.message}") }
        QueryBuilderRepository().execute(Echo(), live)
        // Blocks until the resource leaves LOADING, so each run prints its final state before the
        // next begins.
        awaitValue(live, 40) { it.status != Resource.Status.LOADING }
    }
}
