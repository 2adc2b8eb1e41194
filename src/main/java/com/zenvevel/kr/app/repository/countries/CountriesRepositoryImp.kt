/*
 * Loads countries through CountriesService and folds every outcome into a UseCaseResult: the
 * awaited response becomes Success, and any thrown failure becomes Error with a message taken from
 * the HTTP error body when present.
 */
package com.zenvevel.kr.app.repository.countries

import com.zenvevel.kr.app.ErrorResponse
import com.zenvevel.kr.app.model.setting.CountriesResponse
import com.zenvevel.kr.app.remote.CountriesService
import com.zenvevel.kr.app.utils.usercase.UseCaseResult
import com.google.gson.Gson
import org.json.JSONObject
import retrofit2.HttpException

class CountriesRepositoryImp(
    private val countriesService: CountriesService
) : CountriesRepository {
    override suspend fun getAllCountries(): UseCaseResult<CountriesResponse> {
        val defaultMessage = ""
        return try {
            val response = countriesService.getAllCountriesAsync().await()
            UseCaseResult.Success(response)
        } catch (throwable: Throwable) {
            try {
                var strError: String? = null
                var res: ErrorResponse? = null
                if (throwable is HttpException) {
                    // Only HTTP failures carry a server error body to read.
                    strError = throwable.response()?.errorBody()?.string()
                }
                if (!strError.isNullOrEmpty()) {
                    // A body that is not a JSON object makes JSONObject throw, so the outer catch
                    // returns that parse error's message.
                    res = Gson().fromJson(
                        JSONObject(strError).toString(),
                        ErrorResponse::class.java
                    )
                    // A non-empty errors list wins with its first entry's message, blank if null;
                    // otherwise the top-level message is used.
                    if (res.errors.isNotEmpty()) {
                        UseCaseResult.Error(res.errors[0].message ?: "")
                    } else {
                        UseCaseResult.Error(res.message)
                    }
                } else {
                    // Non-HTTP failures or an empty body fall back to the exception message, or an
                    // empty string.
                    UseCaseResult.Error(throwable.message ?: defaultMessage)
                }
            } catch (e: Throwable) {
                UseCaseResult.Error(e.message ?: defaultMessage)
            }
        }
    }

}
