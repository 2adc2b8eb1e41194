/*
 * Retrofit declaration for a search scoped to one country. Keyword and type are nullable, and
 * Retrofit omits either from the query when it is null.
 */
package com.zenvevel.kr.app.remote

import com.zenvevel.kr.app.model.SearchParent
import kotlinx.coroutines.Deferred
import retrofit2.http.GET
import retrofit2.http.Query

interface SearchService {

    @GET("/api/search")
    fun getSearchDetailAsync(
        @Query("country_id") country_id: Int,
        @Query("keyword") keyword: String?,
        @Query("type") type: String?
    ): Deferred<SearchParent>
}
