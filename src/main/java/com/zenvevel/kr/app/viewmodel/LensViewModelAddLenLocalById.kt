/*
 * Adds one lens through the repository on the IO dispatcher and, when isApply is set, publishes
 * the result and reloads that lens by id.
 */
package com.zenvevel.kr.app.viewmodel

import com.zenvevel.kr.app.entity.LensEntity
import com.zenvevel.kr.app.utils.usercase.UseCaseResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun LensViewModel.addLenLocalByIdBody(lensEntity: LensEntity, isApply: Boolean) {
    when (val result =
        withContext(Dispatchers.IO) {
            lensRepository.addLensById(lensEntity)
        }) {
        is UseCaseResult.Success -> {
            // With isApply false, a successful add publishes nothing, and errors are ignored in
            // both cases.
            if (isApply){
                lensAddByIdLocalResponse.value = result.data
                getLenLocalById(lensEntity.id)
            }
        }
        is UseCaseResult.Error -> {}
    }
}
