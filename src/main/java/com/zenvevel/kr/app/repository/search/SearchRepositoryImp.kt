/*
 * Keeps a search history in SearchDAO and runs keyword searches through SearchService, turning
 * outcomes into UseCaseResult. Saving stamps each term with the current time, and getAllSearch
 * depends on that stamp to list the newest first. getSearchDetail awaits the service call and, on
 * an HTTP failure, reads the server's JSON error body for the most specific message available.
 */
package com.zenvevel.kr.app.repository.search

import com.zenvevel.kr.app.ErrorResponse
import com.zenvevel.kr.app.database.SearchDAO
import com.zenvevel.kr.app.entity.SearchEntity
import com.zenvevel.kr.app.model.SearchParent
import com.zenvevel.kr.app.remote.SearchService
import com.zenvevel.kr.app.utils.usercase.UseCaseResult
import com.google.gson.Gson
import org.json.JSONObject
import retrofit2.HttpException
import java.util.Date

class SearchRepositoryImp(private val searchService: SearchService,
                          private val searchDAO: SearchDAO) : SearchRepository {

    override suspend fun addOrReplaceSearch(value: String): UseCaseResult<String> {
        return try {
            // Each save records the current time as dateModified; whether a repeated term replaces
            // its earlier row is up to the DAO.
            searchDAO.add(SearchEntity(value, Date()))
            UseCaseResult.Success(Unit.toString())
        } catch (e: Exception) {
            UseCaseResult.Error(e.message ?: "")
        }
    }

    override suspend fun getAllSearch(): UseCaseResult<List<String>> {
        return try {
            // Sorts newest first and keeps only the text, so terms saved at times 1 and then 2
            // come back as the later term followed by the earlier one.
            UseCaseResult.Success(searchDAO.getAll().sortedByDescending { it.dateModified }.map { it.content })
        } catch (e: Throwable) {
            UseCaseResult.Error(e.message ?: "")
        }
    }

    override fun removeSearchItem(value: SearchEntity){
        try {
            searchDAO.removeItem(value)
        } catch (e: Exception) {
            UseCaseResult.Error(e.message ?: "")
        }
    }

    override suspend fun getRecentSelect(): UseCaseResult<List<SearchEntity>>{
        return try {
            // Returns the stored entities as the DAO gives them, with no sorting applied.
            UseCaseResult.Success(searchDAO.getAll())
        }catch (e:Throwable){
            UseCaseResult.Error(e.message ?: "")
        }
    }

    override suspend fun getSearchDetail(country_id:Int,keyword: String,type:String): UseCaseResult<SearchParent> {
        try {
            return UseCaseResult.Success(searchService.getSearchDetailAsync(country_id,keyword,type).await())
        }catch (e: Throwable){
            try {
                // Only an HttpException carries an error body; any other throwable, or a null or
                // empty body, falls back to the exception's own message.
                val responseBody = (e as? HttpException)?.response()?.errorBody()?.string()
                return if (responseBody.isNullOrEmpty()) {
                    UseCaseResult.Error(e.message ?: "")
                } else {
                    val json = JSONObject(responseBody).toString()
                    val errorResponse = Gson().fromJson(json, ErrorResponse::class.java)
                    // Prefers the first entry of errors, then the top-level message; malformed
                    // JSON throws into the outer catch, which reports the parse failure's message
                    // instead.
                    if (errorResponse.errors.isNotEmpty()) {
                        UseCaseResult.Error(errorResponse.errors[0].message ?: "")
                    } else {
                        UseCaseResult.Error(errorResponse.message)
                    }
                }
            } catch (e: Throwable) {
                return UseCaseResult.Error(e.message ?: "")
            }
        }
    }
}
