/*
 * Fetches the lips brand list for one country id on the IO dispatcher and publishes it to the view
 * model. The shared showLoading flag is cleared before the result is examined, so both outcomes
 * end loading. Every non-null success is cached to preferences with no page condition. On error,
 * the message is shown, and a cached list with non-null data replaces the response only if
 * InternetCheck reports no connection.
 */
package com.zenvevel.kr.app.viewmodel

import com.zenvevel.kr.app.BlossomApplication
import com.zenvevel.kr.app.utils._other.InternetCheck
import com.zenvevel.kr.app.utils.usercase.UseCaseResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LipsBrandLoader(private val viewModel: LipsViewModel,
                            private val countryId: Int){
    suspend operator fun invoke(){
        val result = withContext(Dispatchers.IO) {
            viewModel.lipsRepository.getLipsBrand(countryId)
        }
        viewModel.showLoading.value = false
        when (result) {
            is UseCaseResult.Success -> {
                viewModel.lipsBrandResponse.value = result.data
                if (viewModel.lipsBrandResponse.value != null) {
                    BlossomApplication.prefs?.listLipsBrand = viewModel.lipsBrandResponse.value
                }

            }

            is UseCaseResult.Error -> {
                viewModel.showError.value = result.errorMessage
                // When offline, fall back to the cached brands
                InternetCheck { internet ->
                    if (!internet) {
                        if (BlossomApplication.prefs?.listLipsBrand?.data != null)
                            viewModel.lipsBrandResponse.value = BlossomApplication.prefs?.listLipsBrand
                    }
                }
            }
        }
    }

}
