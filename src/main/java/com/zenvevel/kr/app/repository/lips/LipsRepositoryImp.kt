/*
 * Wraps a remote lips service and a local lips DAO behind LipsRepository, and turns every outcome
 * into a UseCaseResult instead of letting exceptions reach the caller. Each network method awaits
 * one deferred service call and wraps the body in Success. On failure, it builds an Error message
 * by trying three sources in turn: the first entry of the JSON error body's errors list, then that
 * body's top-level message, then the throwable's own message. The local methods call the DAO once
 * and wrap the outcome the same way. No call depends on another having run first.
 */
package com.zenvevel.kr.app.repository.lips

import com.zenvevel.kr.app.ErrorDetail
import com.zenvevel.kr.app.ErrorResponse
import com.zenvevel.kr.app.database.LipsDAO
import com.zenvevel.kr.app.entity.LipsEntity
import com.zenvevel.kr.app.model.filter.PriceResponse
import com.zenvevel.kr.app.model.filter_detail.LipsDetailFilter
import com.zenvevel.kr.app.model.lips.BrandResponse
import com.zenvevel.kr.app.model.lips.LipsKindResponse
import com.zenvevel.kr.app.model.lips.LipsUpdateResponse
import com.zenvevel.kr.app.model.lips.TypeResponse
import com.zenvevel.kr.app.model.update.UpdateRequest
import com.zenvevel.kr.app.remote.LipsService
import com.zenvevel.kr.app.utils.usercase.UseCaseResult
import com.google.gson.Gson
import org.json.JSONObject
import retrofit2.HttpException

/**
 * Holds only the two injected dependencies and no mutable state of its own, so results depend only
 * on the service, the DAO and the arguments.
 */
class LipsRepositoryImp(
    private val lipsService: LipsService,
    private val lipsDAO: LipsDAO
) :LipsRepository {
    /**
     * Sends the update request and returns the server's update payload. Any failure, including
     * failures while reading the error body, comes back as an Error instead of being thrown.
     */
    override suspend fun getLipsUpdate(updateRequest: UpdateRequest): UseCaseResult<LipsUpdateResponse> {
        try {
            // await suspends until the deferred call completes, and rethrows its failure here, so
            // HTTP errors and network errors both land in the catch below.
            return UseCaseResult.Success(lipsService.getLipsUpdateAsync(updateRequest).await())
        } catch (throwable: Throwable) {
            // The inner try is needed because reading and parsing the error body can throw on its
            // own. The outer catch has already been entered, so an exception at this point would
            // otherwise escape the method.
            try {
                var errorBody: String? = null
                // Only an HttpException carries a server error body. Network, timeout and other
                // failures leave errorBody null and fall through to the throwable's own message below.
                if(throwable is HttpException) errorBody = throwable.response()?.errorBody()
                    ?.string()
                // An empty body is treated like a missing one, so an HTTP failure with no body
                // falls back to the exception's message, for example "HTTP 500 Internal Server
                // Error" from Retrofit's HttpException.
                if(!errorBody.isNullOrEmpty()){
                    // Parsing with JSONObject first rejects anything that is not a JSON object.
                    // For example, an HTML error page or a top-level array throws a JSONException
                    // here, and the inner catch then reports that parser message.
                    val jsonObject = JSONObject(errorBody)
                    // The object is turned back into a string only so that Gson can map it onto
                    // ErrorResponse. A new Gson instance is created on each failure.
                    val errorResponse: ErrorResponse = Gson().fromJson(jsonObject.toString(), ErrorResponse::class.java)
                    if (errorResponse.errors.isNotEmpty()) {
                        // Only the first detail is used. For example, errors [{"message":"Invalid
                        // page"},{"message":"Bad country"}] yields "Invalid page", and a null
                        // message yields an empty string.
                        val error: ErrorDetail = errorResponse.errors.get(0);
                        return UseCaseResult.Error(message = error.message ?: "");
                    } else {
                        // If the errors list is empty, the top-level message is used instead.
                        return UseCaseResult.Error(message = errorResponse.message);
                    }
                }else{
                    // Reached for non-HTTP failures such as connection or timeout errors, and for
                    // HTTP failures whose body is null or empty.
                    return UseCaseResult.Error(message = throwable.message ?: "")
                }
            } catch (exception: Throwable) {
                // The message here belongs to the parsing failure, not to the original request
                // failure, so callers see a JSON or Gson error text in this case.
                return UseCaseResult.Error(message = exception.message ?: "")
            }
        }
    }

    /**
     * Fetches one page of lips detail. The arguments go to the service in the order limit,
     * country, page, and errors are mapped with the same three-step ladder as the update call.
     */
    override suspend fun getLipsDetail(limit: Int, country_int: Int, page: Int): UseCaseResult<LipsKindResponse> {
        try {
            return UseCaseResult.Success(lipsService.getLipsDetailAsync(limit,country_int, page).await())
        } catch (throwable: Throwable) {
            try {
                var errorBody: String? = null
                if(throwable is HttpException) errorBody = throwable.response()?.errorBody()
                    ?.string()
                if(!errorBody.isNullOrEmpty()){
                    val jsonObject = JSONObject(errorBody)
                    val errorResponse: ErrorResponse = Gson().fromJson(jsonObject.toString(), ErrorResponse::class.java)
                    if (errorResponse.errors.isNotEmpty()) {
                        val error: ErrorDetail = errorResponse.errors.get(0);
                        return UseCaseResult.Error(message = error.message ?: "");
                    } else {
                        return UseCaseResult.Error(message = errorResponse.message);
                    }
                }else{
                    return UseCaseResult.Error(message = throwable.message ?: "")
                }
            } catch (exception: Throwable) {
                return UseCaseResult.Error(message = exception.message ?: "")
            }
        }
    }

    /**
     * Returns the brand list for one country and maps failures like the other network calls.
     */
    override suspend fun getLipsBrand(country_id: Int): UseCaseResult<BrandResponse> {
        try {
            return UseCaseResult.Success(lipsService.getLipsBrandAsync(country_id).await())
        } catch (throwable: Throwable) {
            try {
                var errorBody: String? = null
                if(throwable is HttpException) errorBody = throwable.response()?.errorBody()
                    ?.string()
                if(!errorBody.isNullOrEmpty()){
                    val jsonObject = JSONObject(errorBody)
                    val errorResponse: ErrorResponse = Gson().fromJson(jsonObject.toString(), ErrorResponse::class.java)
                    if (errorResponse.errors.isNotEmpty()) {
                        val error: ErrorDetail = errorResponse.errors.get(0);
                        return UseCaseResult.Error(message = error.message ?: "");
                    } else {
                        return UseCaseResult.Error(message = errorResponse.message);
                    }
                }else{
                    return UseCaseResult.Error(message = throwable.message ?: "")
                }
            } catch (exception: Throwable) {
                return UseCaseResult.Error(message = exception.message ?: "")
            }
        }
    }

    /**
     * Returns the lip types for one country and maps failures like the other network calls.
     */
    override suspend fun getLipsType(country_id: Int): UseCaseResult<TypeResponse> {
        try {
            return UseCaseResult.Success(lipsService.getLipsTypeAsync(country_id).await())
        } catch (throwable: Throwable) {
            try {
                var errorBody: String? = null
                if(throwable is HttpException) errorBody = throwable.response()?.errorBody()
                    ?.string()
                if(!errorBody.isNullOrEmpty()){
                    val jsonObject = JSONObject(errorBody)
                    val errorResponse: ErrorResponse = Gson().fromJson(jsonObject.toString(), ErrorResponse::class.java)
                    if (errorResponse.errors.isNotEmpty()) {
                        val error: ErrorDetail = errorResponse.errors.get(0);
                        return UseCaseResult.Error(message = error.message ?: "");
                    } else {
                        return UseCaseResult.Error(message = errorResponse.message);
                    }
                }else{
                    return UseCaseResult.Error(message = throwable.message ?: "")
                }
            } catch (exception: Throwable) {
                return UseCaseResult.Error(message = exception.message ?: "")
            }
        }
    }

    /**
     * Texture data uses the same TypeResponse model as getLipsType, so callers tell the two apart
     * only by which method they called.
     */
    override suspend fun getLipsTexture(country_id: Int): UseCaseResult<TypeResponse> {
        try {
            return UseCaseResult.Success(lipsService.getLipsTextureAsync(country_id).await())
        } catch (throwable: Throwable) {
            try {
                var errorBody: String? = null
                if(throwable is HttpException) errorBody = throwable.response()?.errorBody()
                    ?.string()
                if(!errorBody.isNullOrEmpty()){
                    val jsonObject = JSONObject(errorBody)
                    val errorResponse: ErrorResponse = Gson().fromJson(jsonObject.toString(), ErrorResponse::class.java)
                    if (errorResponse.errors.isNotEmpty()) {
                        val error: ErrorDetail = errorResponse.errors.get(0);
                        return UseCaseResult.Error(message = error.message ?: "");
                    } else {
                        return UseCaseResult.Error(message = errorResponse.message);
                    }
                }else{
                    return UseCaseResult.Error(message = throwable.message ?: "")
                }
            } catch (exception: Throwable) {
                return UseCaseResult.Error(message = exception.message ?: "")
            }
        }
    }

    /**
     * Returns the price options for one country, using the filter package's PriceResponse model.
     */
    override suspend fun getLipsPrice(country_id: Int): UseCaseResult<PriceResponse> {
        try {
            return UseCaseResult.Success(lipsService.getLipsPriceAsync(country_id).await())
        } catch (throwable: Throwable) {
            try {
                var errorBody: String? = null
                if(throwable is HttpException) errorBody = throwable.response()?.errorBody()
                    ?.string()
                if(!errorBody.isNullOrEmpty()){
                    val jsonObject = JSONObject(errorBody)
                    val errorResponse: ErrorResponse = Gson().fromJson(jsonObject.toString(), ErrorResponse::class.java)
                    if (errorResponse.errors.isNotEmpty()) {
                        val error: ErrorDetail = errorResponse.errors.get(0);
                        return UseCaseResult.Error(message = error.message ?: "");
                    } else {
                        return UseCaseResult.Error(message = errorResponse.message);
                    }
                }else{
                    return UseCaseResult.Error(message = throwable.message ?: "")
                }
            } catch (exception: Throwable) {
                return UseCaseResult.Error(message = exception.message ?: "")
            }
        }
    }

    /**
     * Pages through the lips that belong to the brand given by id. The arguments are passed
     * unchanged in the order id, limit, country, page.
     */
    override suspend fun getLipsByBrand(
        id: Int,
        limit: Int,
        country_int: Int,
        page: Int
    ): UseCaseResult<LipsKindResponse> {
        try {
            return UseCaseResult.Success(lipsService.getLipsByBrandAsync(id, limit, country_int, page).await())
        } catch (throwable: Throwable) {
            try {
                var errorBody: String? = null
                if(throwable is HttpException) errorBody = throwable.response()?.errorBody()
                    ?.string()
                if(!errorBody.isNullOrEmpty()){
                    val jsonObject = JSONObject(errorBody)
                    val errorResponse: ErrorResponse = Gson().fromJson(jsonObject.toString(), ErrorResponse::class.java)
                    if (errorResponse.errors.isNotEmpty()) {
                        val error: ErrorDetail = errorResponse.errors.get(0);
                        return UseCaseResult.Error(message = error.message ?: "");
                    } else {
                        return UseCaseResult.Error(message = errorResponse.message);
                    }
                }else{
                    return UseCaseResult.Error(message = throwable.message ?: "")
                }
            } catch (exception: Throwable) {
                return UseCaseResult.Error(message = exception.message ?: "")
            }
        }
    }

    /**
     * Same paging contract as getLipsByBrand, but id selects a lip type instead of a brand.
     */
    override suspend fun getLipsByType(
        id: Int,
        limit: Int,
        country_int: Int,
        page: Int
    ): UseCaseResult<LipsKindResponse> {
        try {
            return UseCaseResult.Success(lipsService.getLipsByTypeAsync(id, limit, country_int, page).await())
        } catch (throwable: Throwable) {
            try {
                var errorBody: String? = null
                if(throwable is HttpException) errorBody = throwable.response()?.errorBody()
                    ?.string()
                if(!errorBody.isNullOrEmpty()){
                    val jsonObject = JSONObject(errorBody)
                    val errorResponse: ErrorResponse = Gson().fromJson(jsonObject.toString(), ErrorResponse::class.java)
                    if (errorResponse.errors.isNotEmpty()) {
                        val error: ErrorDetail = errorResponse.errors.get(0);
                        return UseCaseResult.Error(message = error.message ?: "");
                    } else {
                        return UseCaseResult.Error(message = errorResponse.message);
                    }
                }else{
                    return UseCaseResult.Error(message = throwable.message ?: "")
                }
            } catch (exception: Throwable) {
                return UseCaseResult.Error(message = exception.message ?: "")
            }
        }
    }

    /**
     * Pages through the lips the server marks as hot, using the same limit, country, page order as
     * getLipsDetail.
     */
    override suspend fun getLipsByHot(limit: Int, country_int: Int, page: Int): UseCaseResult<LipsKindResponse> {
        try {
            return UseCaseResult.Success(lipsService.getLipsByHotAsync(limit, country_int, page).await())
        } catch (throwable: Throwable) {
            try {
                var errorBody: String? = null
                if(throwable is HttpException) errorBody = throwable.response()?.errorBody()
                    ?.string()
                if(!errorBody.isNullOrEmpty()){
                    val jsonObject = JSONObject(errorBody)
                    val errorResponse: ErrorResponse = Gson().fromJson(jsonObject.toString(), ErrorResponse::class.java)
                    if (errorResponse.errors.isNotEmpty()) {
                        val error: ErrorDetail = errorResponse.errors.get(0);
                        return UseCaseResult.Error(message = error.message ?: "");
                    } else {
                        return UseCaseResult.Error(message = errorResponse.message);
                    }
                }else{
                    return UseCaseResult.Error(message = throwable.message ?: "")
                }
            } catch (exception: Throwable) {
                return UseCaseResult.Error(message = exception.message ?: "")
            }
        }
    }

    /**
     * Unpacks every field of the filter into separate service arguments. Whatever the filter holds
     * is passed through unchanged, with no checks or defaults applied here.
     */
    override suspend fun getLipsByFilter(lipsDetailFilter: LipsDetailFilter): UseCaseResult<LipsKindResponse> {
        try {
            // Page comes before limit here, which is the reverse of the paging methods above. Any
            // change to the service signature must keep this positional order in step, or the
            // values will be sent under the wrong parameters.
            return UseCaseResult.Success(lipsService.getLipsDetailFilterAsync(
                lipsDetailFilter.page,
                lipsDetailFilter.limit,
                lipsDetailFilter.country_id,
                lipsDetailFilter.brand_id,
                lipsDetailFilter.lip_type_id,
                lipsDetailFilter.lip_texture_id,
                lipsDetailFilter.is_hot,
                lipsDetailFilter.price,
                lipsDetailFilter.keyword,
            ).await())
        } catch (throwable: Throwable) {
            try {
                var errorBody: String? = null
                if(throwable is HttpException) errorBody = throwable.response()?.errorBody()
                    ?.string()
                if(!errorBody.isNullOrEmpty()){
                    val jsonObject = JSONObject(errorBody)
                    val errorResponse: ErrorResponse = Gson().fromJson(jsonObject.toString(), ErrorResponse::class.java)
                    if (errorResponse.errors.isNotEmpty()) {
                        val error: ErrorDetail = errorResponse.errors.get(0);
                        return UseCaseResult.Error(message = error.message ?: "");
                    } else {
                        return UseCaseResult.Error(message = errorResponse.message);
                    }
                }else{
                    return UseCaseResult.Error(message = throwable.message ?: "")
                }
            } catch (exception: Throwable) {
                return UseCaseResult.Error(message = exception.message ?: "")
            }
        }
    }

    /**
     * Reads only from the local DAO and makes no network call. Any throwable from the DAO becomes
     * an Error carrying its message, or an empty string if there is none.
     */
    override suspend fun getAllLipsLocal(): UseCaseResult<out List<LipsEntity>> {
        try {
            return UseCaseResult.Success(lipsDAO.getAllLips())
        } catch (exception: Throwable) {
            return UseCaseResult.Error(message = exception.message ?: "")
        }
    }

    /**
     * Inserts one entity through the DAO. Only Exception is caught here, unlike the network
     * methods, so an Error-type throwable still propagates to the caller.
     */
    override suspend fun addLipsById(lipsEntity: LipsEntity): UseCaseResult<String> {
        return try {
            lipsDAO.insertById(lipsEntity)
            // The Success payload carries no data: Unit.toString() is the fixed text
            // "kotlin.Unit", so callers should rely on the Success type rather than on this
            // string.
            UseCaseResult.Success(Unit.toString())
        } catch (e: Exception) {
            UseCaseResult.Error(e.message ?: "")
        }
    }

    /**
     * Passes the whole list to the DAO in one call, so batching, conflict handling and the
     * empty-list case are all decided by the DAO. The result is Success or Error in the same form
     * as addLipsById.
     */
    override suspend fun addLipsUpdate(lipsEntity: List<LipsEntity>): UseCaseResult<String> {
        return try {
            lipsDAO.addLipsUpdate(lipsEntity)
            UseCaseResult.Success(Unit.toString())
        } catch (e: Exception) {
            UseCaseResult.Error(e.message ?: "")
        }
    }

    /**
     * Sends the favourite flag to the DAO as an Int, unchanged. This method does not check which
     * values are allowed.
     */
    override suspend fun updateLipsFavorite(id: Int, isFavorite: Int): UseCaseResult<String> {
        return try {
            lipsDAO.updateLipsFavorite(id, isFavorite)
            UseCaseResult.Success(Unit.toString())
        } catch (e: Exception) {
            UseCaseResult.Error(e.message ?: "")
        }
    }


}
