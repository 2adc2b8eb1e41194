/*
 * Declares storage of recent search terms plus a keyword search query; every call except
 * removeSearchItem suspends and returns a UseCaseResult, while removal returns nothing.
 */
package com.zenvevel.kr.app.repository.search

import com.zenvevel.kr.app.entity.SearchEntity
import com.zenvevel.kr.app.model.SearchParent
import com.zenvevel.kr.app.utils.usercase.UseCaseResult

interface SearchRepository {
    suspend fun addOrReplaceSearch(value: String): UseCaseResult<String>
    suspend fun getAllSearch(): UseCaseResult<List<String>>
    fun removeSearchItem(value: SearchEntity)
    suspend fun getRecentSelect(): UseCaseResult<List<SearchEntity>>
    suspend fun getSearchDetail(country_id:Int,keyword: String,type:String): UseCaseResult<SearchParent>
}
