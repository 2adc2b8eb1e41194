/*
 * Fetches lens prices the same way: the repository call runs on IO, then the outcome is published.
 */
package com.zenvevel.kr.app.viewmodel

import com.zenvevel.kr.app.utils.usercase.UseCaseResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LensViewModel.fetchPrice(countryId: Int){
    val result = withContext(Dispatchers.IO) {
        lensRepository.getLensPrice(countryId)
    }
    showLoading.value = false
    // Success fills priceResponse; Error only sets showError and leaves priceResponse unchanged.
    when (result) {
        is UseCaseResult.Success -> {
            priceResponse.value = result.data
        }
        is UseCaseResult.Error -> {
            showError.value = result.errorMessage
        }
    }
}
