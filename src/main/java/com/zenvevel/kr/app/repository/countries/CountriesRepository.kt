/*
 * Declares one suspend call returning the country list wrapped in a UseCaseResult.
 */
package com.zenvevel.kr.app.repository.countries

import com.zenvevel.kr.app.model.setting.CountriesResponse
import com.zenvevel.kr.app.utils.usercase.UseCaseResult

interface CountriesRepository {
    suspend fun getAllCountries(): UseCaseResult<CountriesResponse>
}
