/*
 * Returns the repository's lips type result unchanged, leaving the caller to handle success, error
 * and any offline fallback.
 */
package com.zenvevel.kr.app.viewmodel

import com.zenvevel.kr.app.model.lips.TypeResponse
import com.zenvevel.kr.app.utils.usercase.UseCaseResult

class LipsTypeFetcher(
    private val viewModel: LipsViewModel,
    private val countryId: Int
) {
    suspend fun fetch(): UseCaseResult<TypeResponse> {
        return viewModel.lipsRepository.getLipsType(countryId)
    }
}
