/*
 * Fetches lens periods for one country on the IO dispatcher, then publishes the outcome to the
 * view model's fields.
 */
package com.zenvevel.kr.app.viewmodel

import com.zenvevel.kr.app.utils.usercase.UseCaseResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LensViewModel.fetchPeriod(countryId: Int){
    val result = withContext(Dispatchers.IO) {
        lensRepository.getLensPeriod(countryId)
    }
    // Loading is cleared on both outcomes, before either result field is set.
    showLoading.value = false
    when (result) {
        is UseCaseResult.Success -> {
            periodResponse.value = result.data
        }
        is UseCaseResult.Error -> {
            showError.value = result.errorMessage
        }
    }
}
