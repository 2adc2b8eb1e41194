/*
 * Loads one page of lips data on the IO dispatcher and publishes it through the view model's value
 * holders. The loading flag is cleared before the result is examined, so loading ends on success
 * and on error alike. A successful first page is also saved to preferences, and that saved list
 * becomes the fallback when a later load fails while InternetCheck reports no connection.
 */
package com.zenvevel.kr.app.viewmodel

import com.zenvevel.kr.app.BlossomApplication
import com.zenvevel.kr.app.utils._other.InternetCheck
import com.zenvevel.kr.app.utils.usercase.UseCaseResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AllLipsLoader(private val viewModel: LipsViewModel,
                             private val page: Int,
                             private val limit: Int,
                             private val countryInt: Int){
    suspend operator fun invoke(){

        val lipsResult = withContext(Dispatchers.IO) {
            // The repository takes limit, country and page in that order, which differs from this
            // class's constructor order.
            viewModel.lipsRepository.getLipsDetail(limit, countryInt, page)
        }
        viewModel.showLoadingLipsAll.value = false

        when (lipsResult) {
            is UseCaseResult.Success -> {
                viewModel.lipsGetAllApiResponse.value = lipsResult.data
                // Only the first page is cached
                if (viewModel.lipsGetAllApiResponse.value != null && page == 1) {
                    BlossomApplication.prefs?.listLipsAll = viewModel.lipsGetAllApiResponse.value
                }
            }

            is UseCaseResult.Error -> {
                viewModel.showErrorLipsAll.value = lipsResult.errorMessage
                // When offline, fall back to the cached list
                InternetCheck { internet ->
                    if (!internet) {
                        if (BlossomApplication.prefs?.listLipsAll?.data != null)
                            viewModel.lipsGetAllApiResponse.value = BlossomApplication.prefs?.listLipsAll
                    }
                }
            }
        }
    }

}
