/*
 * Passes the lens list to the repository's addLensUpdate and returns its result unchanged, without
 * switching dispatcher.
 */
package com.zenvevel.kr.app.viewmodel

import com.zenvevel.kr.app.entity.LensEntity
import com.zenvevel.kr.app.utils.usercase.UseCaseResult

internal suspend fun LensViewModel.addLenUpdateResult(lensEntity: List<LensEntity>): UseCaseResult<String> {

    return  lensRepository.addLensUpdate(lensEntity)
}
