/*
 * When invoked, hands the held LipsEntity list to the repository's addLipsUpdate in one call and
 * returns its result unchanged.
 */
package com.zenvevel.kr.app.viewmodel

import com.zenvevel.kr.app.entity.LipsEntity
import com.zenvevel.kr.app.utils.usercase.UseCaseResult

class AddLipsDetailUpdateResult(private val viewModel: LipsViewModel,private val lipsEntities : List<LipsEntity>){
    suspend operator fun invoke(): UseCaseResult<String> {
        return viewModel.lipsRepository.addLipsUpdate(lipsEntities)
    }
}
