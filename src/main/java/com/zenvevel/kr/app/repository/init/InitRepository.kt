/*
 * Declares one suspend call returning init data wrapped in a UseCaseResult.
 */
package com.zenvevel.kr.app.repository.init

import com.zenvevel.kr.app.model.init.InitResponse
import com.zenvevel.kr.app.utils.usercase.UseCaseResult

interface InitRepository {
    suspend fun getInitByIP(): UseCaseResult<InitResponse>

}
