/*
 * Passes a LensDetailFilter straight to the repository and returns its result, without touching
 * any loading, error or cache state.
 */
package com.zenvevel.kr.app.viewmodel

import com.zenvevel.kr.app.model.filter_detail.LensDetailFilter
import com.zenvevel.kr.app.model.lens.LensResponse
import com.zenvevel.kr.app.utils.usercase.UseCaseResult

suspend fun LensViewModel.lensByFilterResult(value: LensDetailFilter): UseCaseResult<LensResponse> {
    return lensRepository.getLensDetailFilter(value)
}
