/*
 * Retrofit declarations for lens catalogue reads. Lookup lists for categories, brands, colors,
 * periods and the price range are each scoped by country_id. Paged listings take limit, page and
 * country_id as query parameters. A post fetches lenses by id. Each method returns a Deferred,
 * which must be awaited in a coroutine to get the parsed body or the failure.
 */
package com.zenvevel.kr.app.remote

import com.zenvevel.kr.app.model.filter.PeriodResponse
import com.zenvevel.kr.app.model.filter.PriceResponse
import com.zenvevel.kr.app.model.lens.DataLens
import com.zenvevel.kr.app.model.lens.LensBrandResponse
import com.zenvevel.kr.app.model.lens.LensCategoryParent
import com.zenvevel.kr.app.model.lens.LensResponse
import com.zenvevel.kr.app.model.update.UpdateRequest
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface LensService {

    @GET("/api/len-categories/getall")
    fun getLensCategoryAsync(@Query("country_id") country_id: Int): Deferred<LensCategoryParent>

    @GET("/api/brands/getall")
    fun getLensAllBrandAsync(@Query("country_id") country_id: Int): Deferred<LensBrandResponse>

    /**
     * Colors are parsed into the same response type as brands, so both endpoints must return that
     * shape.
     */
    @GET("/api/len-colors/getall")
    fun getLensAllColorAsync(@Query("country_id") country_id: Int): Deferred<LensBrandResponse>

    @GET("/api/len-periods/getall")
    fun getLensPeriodAsync(@Query("country_id") country_id: Int): Deferred<PeriodResponse>

    @GET("/api/lens/get-min-max-price")
    fun getLensPriceAsync(@Query("country_id") country_id: Int): Deferred<PriceResponse>

    @GET("/api/lens/getall")
    fun getAllLensAsync(
        @Query("limit") limit: Int,
        @Query("country_id") country_id: Int,
        @Query("page") page: Int
    ): Deferred<LensResponse>

    @GET("/api/lens/getall")
    fun getLensByBrandAsync(
        @Query("brand_id") brand_id: Int,
        @Query("limit") limit: Int,
        @Query("country_id") country_id: Int,
        @Query("page") page: Int
    ): Deferred<LensResponse>

    /**
     * Despite the parameter name brand_id, the value goes out as len_color_id on the filter
     * endpoint.
     */
    @GET("/api/lens/getall/filter")
    fun getLensByColorAsync(
        @Query("len_color_id") brand_id: Int,
        @Query("limit") limit: Int,
        @Query("country_id") country_id: Int,
        @Query("page") page: Int
    ): Deferred<LensResponse>

    @GET("/api/lens/getall/filter")
    fun getLensByIdAsync(
        @Query("limit") limit: Int,
        @Query("len_category_id") category_id: Int,
        @Query("country_id") country_id: Int,
        @Query("page") page: Int
    ): Deferred<LensResponse>

    /**
     * Retrofit leaves null arguments out of the query string. A call that sets only page and
     * keyword sends just those two parameters, so callers pass only the filters they use.
     */
    @GET("/api/lens/getall/filter")
    fun getLensDetailFilterAsync(
        @Query("page") page: Int? = null,
        @Query("limit") limit: Int? = null,
        @Query("country_id") country_id: Int? = null,
        @Query("len_category_id") category_id: String? = null,
        @Query("brand_id") brand_id: String? = null,
        @Query("len_color_id") color_id: String? = null,
        @Query("len_period_id") period_id: String? = null,
        @Query("gdia") gdia: String? = null,
        @Query("price") price: String? = null,
        @Query("keyword") keyword: String? = null
    ): Deferred<LensResponse>

    /**
     * Posts the UpdateRequest ids and parses the reply as DataLens rather than LensResponse.
     */
    @POST("/api/lens/get-list-by-ids")
    fun getLensUpdateAsync(
        @Body ids: UpdateRequest
    ): Deferred<DataLens>
}
