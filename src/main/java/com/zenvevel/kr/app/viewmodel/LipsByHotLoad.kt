/*
 * Runs one paged hot-lips fetch on the IO dispatcher and publishes the result, or the error
 * message plus a cache fallback check, to the view model.
 */
package com.zenvevel.kr.app.viewmodel

import com.zenvevel.kr.app.BlossomApplication
import com.zenvevel.kr.app.utils._other.InternetCheck
import com.zenvevel.kr.app.utils.usercase.UseCaseResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LipsByHotLoad(
	private val viewModel: LipsViewModel,
	private val page: Int,
	private val limit: Int,
	private val countryInt: Int
) {
	suspend fun load() {
		val result = withContext(Dispatchers.IO) {
			LipsByHotRequest(viewModel, limit, countryInt, page).request()
		}
		// Cleared before the branch so loading ends on both outcomes.
		viewModel.showLoadingLipsHot.value = false
		when (result) {
			is UseCaseResult.Error -> {
				viewModel.showErrorLipsHot.value = result.errorMessage
				InternetCheck(LipsByHotCacheCheck(viewModel))
			}
			is UseCaseResult.Success -> {
				viewModel.lipsByHotResponse.value = result.data

				// Only page 1 is stored, keeping the cache as the first page.
				if (viewModel.lipsByHotResponse.value != null && page == 1)
					BlossomApplication.prefs?.listLipsByHot = viewModel.lipsByHotResponse.value
			}
		}
	}
}
