/*
 * Fetches init data from InitService, returning Success with the awaited response or Error whose
 * text comes from a parsed HTTP error body, the exception message, or an empty string.
 */
package com.zenvevel.kr.app.repository.init

import com.zenvevel.kr.app.ErrorResponse
import com.zenvevel.kr.app.model.init.InitResponse
import com.zenvevel.kr.app.remote.InitService
import com.zenvevel.kr.app.utils.usercase.UseCaseResult
import com.google.gson.Gson
import org.json.JSONObject
import retrofit2.HttpException

class InitRepositoryImp(
    private val initService: InitService
) : InitRepository {
    override suspend fun getInitByIP(): UseCaseResult<InitResponse> {
        val defaultMessage = ""
        return try {
            // A failed deferred rethrows on await and lands in the catch below.
            val response = initService.getInitByIPAsync().await()
            UseCaseResult.Success(response)
        } catch (throwable: Throwable) {
            try {
                var strError: String? = null
                var res: ErrorResponse? = null
                if (throwable is HttpException) {
                    // Only an HttpException is read for a body; every other throwable keeps
                    // strError null.
                    strError = throwable.response()?.errorBody()?.string()
                }
                if (!strError.isNullOrEmpty()) {
                    // Invalid JSON throws here and is caught below, returning that exception's
                    // message instead.
                    res = Gson().fromJson(
                        JSONObject(strError).toString(),
                        ErrorResponse::class.java
                    )
                    // Prefers the first entry of errors; for example errors holding one item with
                    // message null yields an empty Error message.
                    if (res.errors.isNotEmpty()) {
                        UseCaseResult.Error(res.errors[0].message ?: "")
                    } else {
                        UseCaseResult.Error(res.message)
                    }
                } else {
                    UseCaseResult.Error(throwable.message ?: defaultMessage)
                }
            } catch (e: Throwable) {
                UseCaseResult.Error(e.message ?: defaultMessage)
            }
        }

    }
}
