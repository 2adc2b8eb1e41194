/*
 * When invoked, passes the held LipsEntity to the view model's repository and returns its string
 * result unchanged.
 */
package com.zenvevel.kr.app.viewmodel

import com.zenvevel.kr.app.entity.LipsEntity
import com.zenvevel.kr.app.utils.usercase.UseCaseResult

class AddLipsByIdResult(private val viewModel: LipsViewModel, private val lipsEntity: LipsEntity) {
    suspend operator fun invoke(): UseCaseResult<String> {
        return viewModel.lipsRepository.addLipsById(lipsEntity)
    }
}
