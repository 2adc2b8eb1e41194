/*
 * Forwards an update request to the model's lens repository and returns its lens data wrapped in a
 * UseCaseResult.
 */
package com.zenvevel.kr.app.viewmodel

import com.zenvevel.kr.app.model.lens.DataLens
import com.zenvevel.kr.app.model.update.UpdateRequest
import com.zenvevel.kr.app.utils.usercase.UseCaseResult

internal suspend fun getLensUpdateResult(model: LensViewModel, dataIds: UpdateRequest): UseCaseResult<DataLens> =
    model.lensRepository.getLensUpdate(dataIds)
