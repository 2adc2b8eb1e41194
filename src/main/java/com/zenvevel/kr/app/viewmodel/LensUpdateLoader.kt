/*
 * Requests lens updates for an update request off the main thread and passes successful data to
 * checkLenLocal.
 */
package com.zenvevel.kr.app.viewmodel

import com.zenvevel.kr.app.model.update.UpdateRequest
import com.zenvevel.kr.app.utils.usercase.UseCaseResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun LensViewModel.loadLensUpdate(lens: UpdateRequest) {
    val result = withContext(Dispatchers.IO) {
        getLensUpdateResult(this@loadLensUpdate, lens)
    }
    // An error result leaves all state unchanged.
    if (result is UseCaseResult.Success) {
        checkLenLocal(result.data)
    }
}
