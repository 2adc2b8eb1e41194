/*
 * Fetches the init payload on the IO dispatcher, stores it in the application prefs, and publishes
 * it through LiveData. On success it also refreshes the lens/lip change flags; on failure a
 * connectivity check picks between the cached payload and an error message. showLoading is set
 * true before the request and false once a result arrives. setTagLensLips reads the previously
 * stored versionResponse before overwriting it, so each call compares against the last one.
 */
package com.zenvevel.kr.app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenvevel.kr.app.BlossomApplication
import com.zenvevel.kr.app.model.init.InitResponse
import com.zenvevel.kr.app.model.init.VersionResponse
import com.zenvevel.kr.app.repository.init.InitRepository
import com.zenvevel.kr.app.utils._other.InternetCheck
import com.zenvevel.kr.app.utils.usercase.UseCaseResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class InitViewModel(internal val initRepository: InitRepository) : ViewModel(),
    CoroutineScope {

    private val job = Job()
    override val coroutineContext: CoroutineContext = Dispatchers.Main + job

    internal val showLoading = MutableLiveData<Boolean>()
    val showError = MutableLiveData<String>()
    val initResponse = MutableLiveData<InitResponse>()

    fun getInitByIP() {
        // Launched in viewModelScope, so the request is cancelled when the view model is cleared.
        viewModelScope.launch {
            showLoading.value = true
            launch {
                // The result comes back on the Main dispatcher, so the LiveData values below can
                // be set directly.
                val response = withContext(Dispatchers.IO) {
                    initRepository.getInitByIP()
                }
                showLoading.value = false
                if (response is UseCaseResult.Success) {
                    BlossomApplication.prefs?.initResponse = response.data
                    // Flags are updated before initResponse is published, so observers see the new
                    // flag values.
                    setTagLensLips(response.data)
                    initResponse.value = response.data
                } else if (response is UseCaseResult.Error)
                    // Offline: fall back to the cached init response; online: report the error
                    InternetCheck { internet ->
                        run {
                            if (!internet)
                                // If no payload was ever cached, observers receive null here.
                                initResponse.value = BlossomApplication.prefs?.initResponse
                            else
                                showError.value = response.errorMessage
                        }
                    }
            }

        }
    }

    // Flags lens/lip tags as changed when the new/hot versions differ from the cached ones
    internal fun setTagLensLips(result: InitResponse) {
        val len_is_new = result.data.version?.len_is_new
        val len_is_hot = result.data.version?.len_is_hot
        val lip_is_new = result.data.version?.lip_is_new
        val lip_is_hot = result.data.version?.lip_is_hot
        val prefs = BlossomApplication.prefs
        val len_is_new_old = prefs?.versionResponse?.version?.len_is_new
        val len_is_hot_old = prefs?.versionResponse?.version?.len_is_hot
        val lip_is_new_old = prefs?.versionResponse?.version?.lip_is_new
        val lip_is_hot_old = prefs?.versionResponse?.version?.lip_is_hot
        // Nullable values are compared with !=, so a missing cached version against any non-null
        // current value counts as a change.
        if (len_is_new_old != len_is_new) {
            BlossomApplication.prefs?.checkLenNew = true
            BlossomApplication.prefs?.checkLenTimestamp = System.currentTimeMillis()
        }
        if (len_is_hot_old != len_is_hot) {
            BlossomApplication.prefs?.checkLenHot = true
            BlossomApplication.prefs?.checkLenTimestamp = System.currentTimeMillis()
            // Example: new stays "A" while hot goes from "B" to "C", so only checkLenHot ends up
            // true. If both change, both flags stay true.
            if (len_is_new_old == len_is_new) {
                BlossomApplication.prefs?.checkLenNew = false
            }
        }
        if (lip_is_new_old != lip_is_new) {
            BlossomApplication.prefs?.checkLipNew = true
            BlossomApplication.prefs?.checkLipTimestamp = System.currentTimeMillis()
        }
        if (lip_is_hot_old != lip_is_hot) {
            BlossomApplication.prefs?.checkLipHot = true
            BlossomApplication.prefs?.checkLipTimestamp = System.currentTimeMillis()
            if (lip_is_new_old == lip_is_new) {
                BlossomApplication.prefs?.checkLipNew = false
            }
        }
        // Stored last so that the next call compares against this version.
        BlossomApplication.prefs?.versionResponse = VersionResponse(result.data.version)
    }
}
