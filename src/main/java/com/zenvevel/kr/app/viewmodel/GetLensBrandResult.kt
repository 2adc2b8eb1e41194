/*
 * Forwards the country id to the repository's brand request; requestLensBrand runs it on the IO
 * dispatcher.
 */
package com.zenvevel.kr.app.viewmodel

import com.zenvevel.kr.app.model.lens.LensBrandResponse
import com.zenvevel.kr.app.utils.usercase.UseCaseResult

internal suspend fun LensViewModel.getLensBrandResult(
    countryId: Int
): UseCaseResult<LensBrandResponse> = lensRepository.getLensAllBrand(countryId)
