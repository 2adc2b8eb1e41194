/*
 * Forwards to the repository's local lens query; getAllLensLocalTask runs it on the IO dispatcher.
 */
package com.zenvevel.kr.app.viewmodel

import com.zenvevel.kr.app.entity.LensEntity
import com.zenvevel.kr.app.utils.usercase.UseCaseResult

internal suspend fun LensViewModel.getAllLensLocalResult(): UseCaseResult<List<LensEntity>> =
    lensRepository.getAllLensLocal()
