/*
 * Declares the lens operations as suspend calls that each return a UseCaseResult: paged lists
 * keyed by country, brand, color or category; filter option lists for brands, colors, categories,
 * prices and periods; and reads and writes of LensEntity records, including a favorite flag.
 */
package com.zenvevel.kr.app.repository.lens

import com.zenvevel.kr.app.entity.LensEntity
import com.zenvevel.kr.app.model.filter.PeriodResponse
import com.zenvevel.kr.app.model.filter.PriceResponse
import com.zenvevel.kr.app.model.filter_detail.LensDetailFilter
import com.zenvevel.kr.app.model.lens.DataLens
import com.zenvevel.kr.app.model.lens.LensBrandResponse
import com.zenvevel.kr.app.model.lens.LensCategoryParent
import com.zenvevel.kr.app.model.lens.LensResponse
import com.zenvevel.kr.app.model.update.UpdateRequest
import com.zenvevel.kr.app.utils.usercase.UseCaseResult

interface LensRepository {
    suspend fun getAllLens(
        limit: Int,
        country_id: Int,
        page: Int,
    ): UseCaseResult<LensResponse>

    suspend fun getAllLensLocal(): UseCaseResult<List<LensEntity>>

    /**
     * Success may carry null, so callers must handle an id with no matching entity.
     */
    suspend fun getLenLocalById(id: Int): UseCaseResult<LensEntity?>

    suspend fun getLensDetail(country_int: Int, limit: Int): UseCaseResult<LensResponse>

    suspend fun getLensAllBrand(country_id: Int): UseCaseResult<LensBrandResponse>

    /**
     * Colors come back in the same LensBrandResponse type used for brands.
     */
    suspend fun getLensAllColor(country_id: Int): UseCaseResult<LensBrandResponse>

    suspend fun getLensCategory(country_id: Int): UseCaseResult<LensCategoryParent>

    suspend fun getLensPrice(
        country_id: Int
    ): UseCaseResult<PriceResponse>

    suspend fun getLensPeriod(
        country_id: Int
    ): UseCaseResult<PeriodResponse>

    suspend fun getLensDetailFilter(lensDetailFilter: LensDetailFilter): UseCaseResult<LensResponse>

    suspend fun getLensByBrand(
        brand_id: Int,
        limit: Int,
        country_int: Int,
        page: Int
    ): UseCaseResult<LensResponse>

    suspend fun getLensByColor(
        color_id: Int,
        limit: Int,
        country_int: Int,
        page: Int
    ): UseCaseResult<LensResponse>

    /**
     * Unlike the brand and color lookups, limit comes first here, so positional callers must keep
     * this order.
     */
    suspend fun getLensByCategory(
        limit: Int,
        category_id: Int,
        country_id: Int,
        page: Int
    ): UseCaseResult<LensResponse>

    suspend fun addLensById(lensEntity: LensEntity): UseCaseResult<String>
    /**
     * The favorite state is passed as an Int, not a Boolean.
     */
    suspend fun updateLensFavorite(id: Int, isFavorite: Int): UseCaseResult<String>

    suspend fun addLensUpdate(lensEntity: List<LensEntity>): UseCaseResult<String>

    /**
     * Takes an UpdateRequest of ids and returns a DataLens rather than a LensResponse.
     */
    suspend fun getLensUpdate(ids: UpdateRequest): UseCaseResult<DataLens>


}
