/*
 * Forwards a country id to the model's lens repository to fetch all lens colors.
 */
package com.zenvevel.kr.app.viewmodel

import com.zenvevel.kr.app.model.lens.LensBrandResponse
import com.zenvevel.kr.app.utils.usercase.UseCaseResult

internal suspend fun getLensColorResult(model: LensViewModel, countryId: Int): UseCaseResult<LensBrandResponse> =
    model.lensRepository.getLensAllColor(countryId)
