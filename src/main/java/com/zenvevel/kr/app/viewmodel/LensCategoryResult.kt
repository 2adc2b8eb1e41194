/*
 * Forwards a country id to the model's lens repository to fetch its lens categories.
 */
package com.zenvevel.kr.app.viewmodel

import com.zenvevel.kr.app.model.lens.LensCategoryParent
import com.zenvevel.kr.app.utils.usercase.UseCaseResult

internal suspend fun getLensCategoryResult(model: LensViewModel, countryId: Int): UseCaseResult<LensCategoryParent> =
    model.lensRepository.getLensCategory(countryId)
