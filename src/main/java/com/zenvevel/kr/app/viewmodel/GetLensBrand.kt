/*
 * Requests a country's lens brands on the IO dispatcher, clears the loading flag, then publishes
 * the result. A success is also cached in prefs. An error is shown, and if the connectivity check
 * then reports no connection, the cached list replaces the response when its data is non-null.
 */
package com.zenvevel.kr.app.viewmodel

import com.zenvevel.kr.app.BlossomApplication
import com.zenvevel.kr.app.utils._other.InternetCheck
import com.zenvevel.kr.app.utils.usercase.UseCaseResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun LensViewModel.requestLensBrand(countryId: Int) {
    val result = withContext(Dispatchers.IO) {
        getLensBrandResult(countryId)
    }
    // Cleared before branching, so both success and error end loading.
    showLoading.value = false
    when (result) {
        is UseCaseResult.Success -> {
            lensBrandResponse.value = result.data
            if (lensBrandResponse.value != null) {
                BlossomApplication.prefs?.listLensBrand = lensBrandResponse.value
            }
        }

        is UseCaseResult.Error -> {
            showError.value = result.errorMessage
            // Offline: fall back to the cached brand list
            InternetCheck {
                if (!it) {
                    if (BlossomApplication.prefs?.listLensBrand?.data != null) {
                        lensBrandResponse.value = BlossomApplication.prefs?.listLensBrand
                    }
                }
            }
        }
    }
}
