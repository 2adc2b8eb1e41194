/*
 * Adapts LipsKindDAO to the LipsKindRepository contract by wrapping each DAO call in a try block,
 * so failures come back as UseCaseResult.Error instead of being thrown. A message-less failure
 * becomes an empty error string.
 */
package com.zenvevel.kr.app.repository.lips

import com.zenvevel.kr.app.database.LipsKindDAO
import com.zenvevel.kr.app.entity.LipsKindEntity
import com.zenvevel.kr.app.utils.usercase.UseCaseResult

class LipsKindRepositoryImp(private val lipsKindDAO: LipsKindDAO) : LipsKindRepository {

    override suspend fun getAllLipsKindLocal(): UseCaseResult<List<LipsKindEntity>> {
        return try {
            // Catches Throwable, so errors as well as exceptions from the read are turned into an
            // Error result.
            UseCaseResult.Success(lipsKindDAO.getAllLipsKind())
        } catch (e: Throwable) {
            UseCaseResult.Error(e.message ?: "")
        }
    }

    override suspend fun addLipsKindById(lipsKind: LipsKindEntity): UseCaseResult<String> {
        return try {
            lipsKindDAO.insertKindById(lipsKind)
            // A write returns no data, so success carries Unit.toString(), the text "kotlin.Unit".
            UseCaseResult.Success(Unit.toString())
        } catch (e: Exception) {
            UseCaseResult.Error(e.message ?: "")
        }
    }

    override suspend fun addKindUpdate(lipsKind: List<LipsKindEntity>): UseCaseResult<String> {
        return try {
            lipsKindDAO.insertKindUpdate(lipsKind)
            UseCaseResult.Success(Unit.toString())
        } catch (e: Exception) {
            UseCaseResult.Error(e.message ?: "")
        }
    }
}
