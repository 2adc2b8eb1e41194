/*
 * Runs the favorite update on IO and hands the result back, setting no view-model fields or
 * loading flag.
 */
package com.zenvevel.kr.app.viewmodel

import com.zenvevel.kr.app.utils.usercase.UseCaseResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LensViewModel.updateFavoriteResult(id: Int, isFavorite: Int): UseCaseResult<String> =
    withContext(Dispatchers.IO) {
        lensRepository.updateLensFavorite(id, isFavorite)
    }
