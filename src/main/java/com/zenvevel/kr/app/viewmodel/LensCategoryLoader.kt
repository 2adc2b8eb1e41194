/*
 * Loads a country's lens categories, publishing them and caching them in prefs on success; on
 * error it reports the message and may fall back through InternetCheck to the cached list.
 */
package com.zenvevel.kr.app.viewmodel

import com.zenvevel.kr.app.BlossomApplication
import com.zenvevel.kr.app.utils._other.InternetCheck
import com.zenvevel.kr.app.utils.usercase.UseCaseResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun LensViewModel.loadLensCategory(countryId: Int) {
    val result = withContext(Dispatchers.Main) {
        getLensCategoryResult(this@loadLensCategory, countryId)
    }
    when (result) {
        is UseCaseResult.Success -> {
            lensCategoryResponse.value = result.data
            // This saved copy is what lensCategoryCacheCheck restores.
            lensCategoryResponse.value?.let { BlossomApplication.prefs?.listLensCategory = it }
        }
        is UseCaseResult.Error -> {
            showError.value = result.errorMessage
            InternetCheck(lensCategoryCacheCheck())
        }
    }
}
