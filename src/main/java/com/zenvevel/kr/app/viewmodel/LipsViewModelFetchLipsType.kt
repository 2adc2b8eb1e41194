/*
 * Fetches lips types for a country on the IO dispatcher, then hides loading. It either publishes
 * and caches the data, or shows the error and starts an internet check with a cache callback.
 */
package com.zenvevel.kr.app.viewmodel

import com.zenvevel.kr.app.BlossomApplication
import com.zenvevel.kr.app.utils._other.InternetCheck
import com.zenvevel.kr.app.utils.usercase.UseCaseResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LipsViewModel.fetchLipsType(countryId: Int) {
    val result = withContext(Dispatchers.IO) {
        LipsTypeFetcher(this@fetchLipsType, countryId).fetch()
    }
    // Loading is cleared before the branch, so it turns off on both success and error.
    showLoading.value = false

    // handle outcome
    when (result) {
        is UseCaseResult.Success -> {
            lipsTypeResponse.value = result.data
            // A null result.data skips the prefs write, so any previously cached list is kept.
            if(lipsTypeResponse.value != null) {
                BlossomApplication.prefs?.listLipsType = lipsTypeResponse.value
            }
        }
        is UseCaseResult.Error -> {
            showError.value = result.errorMessage
            InternetCheck(LipsTypeCacheCallback(this))
        }
    }
}
