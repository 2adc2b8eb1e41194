/*
 * Retrofit declarations for lip product reads. They cover brand, type, texture and price-range
 * lookups, paged listings of hot lips or lips narrowed by brand or type, a filter query, and a
 * post that fetches lips by id. Brand and type listings put the id in the URL path, while limit,
 * page and country_id stay query parameters. Each call returns a Deferred that must be awaited
 * inside a coroutine.
 */
package com.zenvevel.kr.app.remote

import com.zenvevel.kr.app.model.filter.PriceResponse
import com.zenvevel.kr.app.model.lips.BrandResponse
import com.zenvevel.kr.app.model.lips.LipsKindResponse
import com.zenvevel.kr.app.model.lips.LipsUpdateResponse
import com.zenvevel.kr.app.model.lips.TypeResponse
import com.zenvevel.kr.app.model.update.UpdateRequest
import kotlinx.coroutines.Deferred
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface LipsService {

    @GET("/api/brands/getall-lip-brand")
    fun getLipsBrandAsync(@Query("country_id") country_id: Int): Deferred<BrandResponse>

    @GET("/api/lips/getall")
    fun getLipsDetailAsync(
        @Query("limit") limit: Int,
        @Query("country_id") country_id: Int,
        @Query("page") page: Int
    ): Deferred<LipsKindResponse>

    @GET("/api/lip-types/getall")
    fun getLipsTypeAsync(@Query("country_id") country_id: Int): Deferred<TypeResponse>

    /**
     * Textures share TypeResponse with lip types, so both endpoints must return the same shape.
     */
    @GET("/api/lip-textures/getall")
    fun getLipsTextureAsync(@Query("country_id") country_id: Int): Deferred<TypeResponse>

    @GET("/api/lips/get-min-max-price")
    fun getLipsPriceAsync(@Query("country_id") country_id: Int): Deferred<PriceResponse>

    @GET("/api/lips/getall/hot")
    fun getLipsByHotAsync(
        @Query("limit") limit: Int,
        @Query("country_id") country_id: Int,
        @Query("page") page: Int
    ): Deferred<LipsKindResponse>

    /**
     * The id fills {id} in the path, so an id of 5 requests /api/lips/getall/brand/5.
     */
    @GET("/api/lips/getall/brand/{id}")
    fun getLipsByBrandAsync(
        @Path("id") id: Int,
        @Query("limit") limit: Int,
        @Query("country_id") country_id: Int,
        @Query("page") page: Int
    ): Deferred<LipsKindResponse>

    @GET("/api/lips/getall/type/{id}")
    fun getLipsByTypeAsync(
        @Path("id") id: Int,
        @Query("limit") limit: Int,
        @Query("country_id") country_id: Int,
        @Query("page") page: Int
    ): Deferred<LipsKindResponse>

    /**
     * Null arguments are dropped from the query, so only the filters a caller sets are sent.
     * is_hot travels as a string like the other filter values.
     */
    @GET("/api/lips/getall/filter")
    fun getLipsDetailFilterAsync(
        @Query("page") page: Int? = null,
        @Query("limit") limit: Int? = null,
        @Query("country_id") country_id: Int? = null,
        @Query("brand_id") brand_id: String? = null,
        @Query("lip_type_id") lip_type_id: String? = null,
        @Query("lip_texture_id") lip_texture_id: String? = null,
        @Query("is_hot") is_hot: String? = null,
        @Query("price") price: String? = null,
        @Query("keyword") keyword: String? = null
    ): Deferred<LipsKindResponse>

    /**
     * Unlike the other paths here, this one has no leading slash. Retrofit therefore resolves it
     * against the base URL's path instead of the host root.
     */
    @POST("api/lips/get-list-by-ids")
    fun getLipsUpdateAsync(
        @Body updateRequest: UpdateRequest
    ): Deferred<LipsUpdateResponse>
}
