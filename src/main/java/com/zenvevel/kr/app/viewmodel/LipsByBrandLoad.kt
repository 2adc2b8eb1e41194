/*
 * Runs one paged by-brand fetch on the IO dispatcher, then publishes the outcome to the view
 * model's by-brand state.
 */
package com.zenvevel.kr.app.viewmodel

import com.zenvevel.kr.app.BlossomApplication
import com.zenvevel.kr.app.utils._other.InternetCheck
import com.zenvevel.kr.app.utils.usercase.UseCaseResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LipsByBrandLoad(
	private val viewModel: LipsViewModel,
	private val page: Int,
	private val id: Int,
	private val limit: Int,
	private val countryInt: Int
) {
	suspend fun load() {
		val result = withContext(Dispatchers.IO) {
			LipsByBrandRequest(viewModel, id, limit, countryInt, page).request()
		}
		// Loading is cleared before branching, so it ends on both error and success.
		viewModel.showLoadingByBrand.value = false
		when (result) {
			is UseCaseResult.Error -> {
				viewModel.showErrorByBrand.value = result.errorMessage
				InternetCheck(LipsByBrandCacheCheck(id, viewModel))
			}
			is UseCaseResult.Success -> {
				viewModel.lipsByBrandResponse.value = result.data
				// Only page 1 is cached, so later pages never overwrite the stored copy.
				if (viewModel.lipsByBrandResponse.value != null && page == 1)
					BlossomApplication.prefs?.setLipsByBrand(id, result.data)
			}
		}
	}
}
