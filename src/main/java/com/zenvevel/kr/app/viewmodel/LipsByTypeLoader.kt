/*
 * Fetches one page of lips filtered by type on the IO dispatcher, then resumes on the calling
 * context to clear the loading flag and publish the data or the error message. A successful first
 * page is also saved to preferences. On failure, a connectivity check is handed
 * LipsByTypeCacheCallback, which can restore that saved copy.
 */
package com.zenvevel.kr.app.viewmodel

import com.zenvevel.kr.app.BlossomApplication
import com.zenvevel.kr.app.utils._other.InternetCheck
import com.zenvevel.kr.app.utils.usercase.UseCaseResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LipsByTypeLoader(
    private val viewModel: LipsViewModel,
    private val page: Int,
    private val id: Int,
    private val limit: Int,
    private val countryInt: Int,
) {
    suspend fun load() {
        val result = withContext(Dispatchers.IO) {
            viewModel.lipsRepository.getLipsByType(id, limit, countryInt, page)
        }
        viewModel.showLoadingByType.value = false
        when (result) {
            is UseCaseResult.Success -> {
                viewModel.lipsByTypeResponse.value = result.data
                // Only page 1 is saved, so the offline fallback shows the first page rather than a
                // later one.
                if (viewModel.lipsByTypeResponse.value != null && page == 1)
                    BlossomApplication.prefs?.setLipsByType(id, result.data)
            }
            is UseCaseResult.Error -> {
                viewModel.showErrorByType.value = result.errorMessage
                InternetCheck(LipsByTypeCacheCallback(id, viewModel))
            }
            else -> {}
        }
    }
}
