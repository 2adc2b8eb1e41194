/*
 * Loads a country's lens colors off the main thread and clears the loading flag, then publishes
 * and caches the result in prefs, or reports the error and may fall back to cached colors.
 */
package com.zenvevel.kr.app.viewmodel

import com.zenvevel.kr.app.BlossomApplication
import com.zenvevel.kr.app.utils._other.InternetCheck
import com.zenvevel.kr.app.utils.usercase.UseCaseResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun LensViewModel.loadLensColor(countryId: Int) {
    val result = withContext(Dispatchers.IO) {
        getLensColorResult(this@loadLensColor, countryId)
    }
    showLoading.value = false
    when (result) {
        is UseCaseResult.Success -> {
            lensColorResponse.value = result.data
            // This cached copy is what lensColorCacheCheck restores.
            lensColorResponse.value?.let { BlossomApplication.prefs?.listLensColor = it }
        }
        is UseCaseResult.Error -> {
            showError.value = result.errorMessage
            InternetCheck(lensColorCacheCheck())
        }
    }
}
