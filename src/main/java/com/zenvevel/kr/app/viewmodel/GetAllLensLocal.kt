/*
 * Loads every locally stored lens on the IO dispatcher, then routes a success by the update flag
 * and sends an error's message to showError.
 */
package com.zenvevel.kr.app.viewmodel

import com.zenvevel.kr.app.entity.asListId
import com.zenvevel.kr.app.model.update.UpdateRequest
import com.zenvevel.kr.app.utils.usercase.UseCaseResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun LensViewModel.getAllLensLocalTask(update: Boolean?) {
    val result = withContext(Dispatchers.IO) {
        getAllLensLocalResult()
    }

    when (result) {
        is UseCaseResult.Success -> {
            // Only an explicit true takes this branch; null or false publishes the list as the
            // plain local response instead.
            if (update == true) {
                getListLocal.value = result.data
                val listId = result.data.asListId()
                // An empty id list skips the update request.
                if (listId.isNotEmpty()) {
                    getLensUpdate(
                        UpdateRequest(listId)
                    )
                }
            } else {
                lensGetAllLocalResponse.value = result.data
            }
        }

        is UseCaseResult.Error -> {
            showError.value = result.errorMessage
        }
    }
}
