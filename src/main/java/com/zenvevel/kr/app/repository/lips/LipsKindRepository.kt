/*
 * Declares the suspending local-storage contract for lips kind entities, where each call reports
 * its outcome or error message through UseCaseResult.
 */
package com.zenvevel.kr.app.repository.lips

import com.zenvevel.kr.app.entity.LipsKindEntity
import com.zenvevel.kr.app.utils.usercase.UseCaseResult

interface LipsKindRepository {
    suspend fun addLipsKindById(lipsKind: LipsKindEntity): UseCaseResult<String>
    suspend fun addKindUpdate(lipsKind: List<LipsKindEntity>): UseCaseResult<String>
    suspend fun getAllLipsKindLocal(): UseCaseResult<List<LipsKindEntity>>
}
