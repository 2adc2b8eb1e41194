/*
 * Forwards the brand, country and paging arguments to the repository's by-brand query and returns
 * its result unchanged, success or error.
 */
package com.zenvevel.kr.app.viewmodel

import com.zenvevel.kr.app.model.lens.LensResponse
import com.zenvevel.kr.app.utils.usercase.UseCaseResult

internal suspend fun LensViewModel.getLensByBrandResult(
    brandId: Int,
    countryInt: Int,
    limit: Int,
    page: Int
): UseCaseResult<LensResponse> = lensRepository.getLensByBrand(brandId, limit, countryInt, page)
