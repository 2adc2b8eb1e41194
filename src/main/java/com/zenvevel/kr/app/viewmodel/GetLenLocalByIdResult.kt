/*
 * Fetches one locally stored lens by id; a success may carry null, since its type is nullable.
 */
package com.zenvevel.kr.app.viewmodel

import com.zenvevel.kr.app.entity.LensEntity
import com.zenvevel.kr.app.utils.usercase.UseCaseResult

internal suspend fun LensViewModel.getLenLocalByIdResult(
    id: Int
): UseCaseResult<LensEntity?> = lensRepository.getLenLocalById(id)
