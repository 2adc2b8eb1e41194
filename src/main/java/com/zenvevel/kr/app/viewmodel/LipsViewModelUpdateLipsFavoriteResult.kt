/*
 * Forwards a favorite change to the repository on the caller's dispatcher and returns its result.
 */
package com.zenvevel.kr.app.viewmodel

import com.zenvevel.kr.app.utils.usercase.UseCaseResult

suspend fun LipsViewModel.updateLipsFavoriteResult(id: Int, isFavorite: Int) :UseCaseResult<String>{
    return lipsRepository.updateLipsFavorite(id, isFavorite)
}
