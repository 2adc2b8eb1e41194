/*
 * Declares the suspending contract for lips product data: paged product queries, filter option
 * lookups, favorite marking, local entity storage and update checks, with every result wrapped in
 * UseCaseResult.
 */
package com.zenvevel.kr.app.repository.lips

import com.zenvevel.kr.app.entity.LipsEntity
import com.zenvevel.kr.app.model.filter.PriceResponse
import com.zenvevel.kr.app.model.filter_detail.LipsDetailFilter
import com.zenvevel.kr.app.model.lips.BrandResponse
import com.zenvevel.kr.app.model.lips.LipsKindResponse
import com.zenvevel.kr.app.model.lips.LipsUpdateResponse
import com.zenvevel.kr.app.model.lips.TypeResponse
import com.zenvevel.kr.app.model.update.UpdateRequest
import com.zenvevel.kr.app.utils.usercase.UseCaseResult

interface LipsRepository {
    /**
     * The hot, type, brand and detail queries share the limit, country and page arguments and all
     * return the same LipsKindResponse shape.
     */
    suspend fun getLipsByHot(limit: Int, country_int: Int , page: Int): UseCaseResult<LipsKindResponse>
    suspend fun getLipsByType(id: Int, limit: Int, country_int: Int , page: Int): UseCaseResult<LipsKindResponse>
    suspend fun getLipsByBrand(id: Int, limit: Int, country_int: Int , page: Int): UseCaseResult<LipsKindResponse>
    /**
     * Filter option lookups are keyed only by country id, and texture options reuse the
     * TypeResponse shape of types.
     */
    suspend fun getLipsType(country_id: Int): UseCaseResult<TypeResponse>
    suspend fun getLipsTexture(country_id: Int): UseCaseResult<TypeResponse>
    suspend fun getLipsPrice(country_id: Int): UseCaseResult<PriceResponse>
    suspend fun getLipsBrand(country_id: Int): UseCaseResult<BrandResponse>
    /**
     * All filter choices arrive bundled in one LipsDetailFilter rather than as separate arguments.
     */
    suspend fun getLipsByFilter(lipsDetailFilter: LipsDetailFilter): UseCaseResult<LipsKindResponse>
    /**
     * isFavorite is passed as an Int, not a Boolean, and success reports only a String.
     */
    suspend fun updateLipsFavorite(id: Int,isFavorite:Int): UseCaseResult<String>
    suspend fun getLipsDetail(limit: Int, country_int: Int , page: Int): UseCaseResult<LipsKindResponse>
    /**
     * These three calls mirror the local-entity methods of LipsKindRepository, for LipsEntity.
     */
    suspend fun addLipsById(lipsEntity: LipsEntity): UseCaseResult<String>
    suspend fun addLipsUpdate(lipsEntity: List<LipsEntity>): UseCaseResult<String>
    suspend fun getAllLipsLocal(): UseCaseResult<List<LipsEntity>>
    suspend fun getLipsUpdate(updateRequest: UpdateRequest): UseCaseResult<LipsUpdateResponse>
}
