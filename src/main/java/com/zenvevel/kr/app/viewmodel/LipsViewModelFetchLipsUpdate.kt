/*
 * Requests a lips update on the IO dispatcher and passes successful data to checkLipLocal. Errors
 * are ignored.
 */
package com.zenvevel.kr.app.viewmodel

import com.zenvevel.kr.app.model.update.UpdateRequest
import com.zenvevel.kr.app.utils.usercase.UseCaseResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LipsViewModel.fetchLipsUpdate(updateRequest: UpdateRequest) {
    val result = withContext(Dispatchers.IO) {
        lipsRepository.getLipsUpdate(updateRequest)
    }
    when (result) {
        is UseCaseResult.Success -> {

            // Runs on the caller's context after withContext returns, not on IO.
            checkLipLocal(result.data)

        }
        is UseCaseResult.Error -> {}
    }
}
