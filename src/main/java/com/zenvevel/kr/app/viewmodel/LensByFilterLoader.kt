/*
 * Fetches lenses matching a filter off the main thread and publishes the outcome to the view
 * model's all-lens state.
 */
package com.zenvevel.kr.app.viewmodel

import com.zenvevel.kr.app.model.filter_detail.LensDetailFilter
import com.zenvevel.kr.app.utils.usercase.UseCaseResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun LensViewModel.loadLensByFilter(filterDetail: LensDetailFilter) {
    val result = withContext(Dispatchers.IO) {
        lensByFilterResult(filterDetail)
    }
    // Cleared on both outcomes, before the branch.
    showLoadingLensAll.value = false
    when (result) {
        is UseCaseResult.Success -> lensFilterResponse.value = result.data
        is UseCaseResult.Error -> showErrorLensAll.value = result.errorMessage
    }
}
