/*
 * Loads lips price data for one country on the IO dispatcher, then publishes either the data or
 * the error message to the view model.
 */
package com.zenvevel.kr.app.viewmodel

import com.zenvevel.kr.app.utils.usercase.UseCaseResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LipsPriceLoader(
    private val viewModel: LipsViewModel,
    private val countryId: Int
) {
    suspend fun load() {
        val result = withContext(Dispatchers.IO) {
            viewModel.lipsRepository.getLipsPrice(countryId)
        }
        // The flag is cleared before the outcome is checked, so success, error and any other
        // result all end loading.
        viewModel.showLoading.value = false
        when (result) {
            is UseCaseResult.Success -> viewModel.lipsPriceResponse.value =
                result.data
            is UseCaseResult.Error -> viewModel.showError.value = result.errorMessage
            else -> {}
        }
    }
}
