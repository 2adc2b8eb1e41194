/*
 * Returns the repository's getAllLipsLocal result, a LipsEntity list wrapped in UseCaseResult,
 * without changing it.
 */
package com.zenvevel.kr.app.viewmodel

import com.zenvevel.kr.app.entity.LipsEntity
import com.zenvevel.kr.app.utils.usercase.UseCaseResult

class GetAllLipsLocalResult(private val viewModel: LipsViewModel){
    suspend operator fun invoke(): UseCaseResult<List<LipsEntity>> {
        return viewModel.lipsRepository.getAllLipsLocal()
    }
}
