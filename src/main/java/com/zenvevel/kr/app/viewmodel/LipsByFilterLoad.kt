/*
 * Fetches lips matching a detail filter on the IO dispatcher, then, back on the caller's context,
 * clears the all-lips loading flag and sets either the error message or the filter response.
 */
package com.zenvevel.kr.app.viewmodel

import com.zenvevel.kr.app.model.filter_detail.LipsDetailFilter
import com.zenvevel.kr.app.utils.usercase.UseCaseResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class LipsByFilterLoad(
	private val viewModel: LipsViewModel,
	private val lipsDetailFilter: LipsDetailFilter
) {
	suspend fun load() {
		val result = withContext(Dispatchers.IO) {
			LipsByFilterRequest(viewModel, lipsDetailFilter).request()
		}
		viewModel.showLoadingLipsAll.value = false
		when (result) {
			is UseCaseResult.Error -> {
				viewModel.showErrorLipsAll.value = result.errorMessage
			}
			is UseCaseResult.Success -> {
				viewModel.lipsByFilterResponse.value = result.data
			}
		}
	}
}
