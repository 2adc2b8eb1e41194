/*
 * Connects the lens screens to a remote lens API and a local lens table, and wraps the outcome of
 * each call in UseCaseResult. The remote methods pass their arguments straight to LensService,
 * wait for the reply and return it as Success. If the call fails, the catch block reads a server
 * error message from the failure and returns it as Error. The local methods call LensDAO and
 * return its result as Success, turning write results into strings. The two injected dependencies
 * are the only state, so the methods do not depend on one another or on call order.
 */
package com.zenvevel.kr.app.repository.lens

import com.zenvevel.kr.app.ErrorResponse
import com.zenvevel.kr.app.database.LensDAO
import com.zenvevel.kr.app.entity.LensEntity
import com.zenvevel.kr.app.model.filter.PeriodResponse
import com.zenvevel.kr.app.model.filter.PriceResponse
import com.zenvevel.kr.app.model.filter_detail.LensDetailFilter
import com.zenvevel.kr.app.model.lens.DataLens
import com.zenvevel.kr.app.model.lens.LensBrandResponse
import com.zenvevel.kr.app.model.lens.LensCategoryParent
import com.zenvevel.kr.app.model.lens.LensResponse
import com.zenvevel.kr.app.model.update.UpdateRequest
import com.zenvevel.kr.app.remote.LensService
import com.zenvevel.kr.app.utils.usercase.UseCaseResult
import com.google.gson.Gson
import org.json.JSONObject
import retrofit2.HttpException

/**
 * Implements LensRepository on top of two injected collaborators: lensService for network requests
 * and lensDAO for local storage. Neither is replaced after construction.
 */
class LensRepositoryImp(
    private val lensService: LensService,
    private val lensDAO: LensDAO
) : LensRepository {

    /**
     * Fetches the LensCategoryParent for country_id and returns it unchanged as Success. Any
     * failure becomes Error with a readable message, so callers branch on the result type instead
     * of catching exceptions.
     */
    override suspend fun getLensCategory(country_id: Int): UseCaseResult<LensCategoryParent> {
        return try {
            // await() suspends until the request finishes. A failed request shows up here as a
            // thrown exception, which sends control into the catch block below.
            val lensCategory = lensService.getLensCategoryAsync(country_id).await()
            UseCaseResult.Success(lensCategory)
        } catch (exception: Throwable) {
            // This second try is needed because reading or parsing the error body can throw too.
            // Without it, that new exception would escape the repository instead of becoming an
            // Error.
            try {
                // The safe cast gives null for failures that are not HTTP errors, such as a lost
                // connection, so errorBody is null and the plain exception message is used.
                // string() reads the response body, so it is read only once here.
                val errorBody = (exception as? HttpException)?.response()
                    ?.errorBody()?.string()
                // A null body and an empty body take the same path. orEmpty() turns a missing
                // exception message into "", so Error never holds null.
                if (errorBody.isNullOrEmpty()) {
                    UseCaseResult.Error(exception.message.orEmpty())
                } else {
                    // JSONObject accepts only a JSON object. A body such as an HTML error page
                    // makes it throw, and the inner catch then returns that parse failure's
                    // message instead of the server's text.
                    val errorStr: String = JSONObject(errorBody).toString()
                    // Gson maps the re-serialized JSON onto ErrorResponse. Fields absent from the
                    // body are left unset rather than causing a failure at this step.
                    val errorResponse: ErrorResponse =
                        Gson().fromJson(errorStr, ErrorResponse::class.java)
                    // The first entry of the errors list takes priority. For example, the body
                    // {"message":"Bad request","errors":[{"message":"Invalid country"}]} gives
                    // Error("Invalid country"), and the entry's own missing message gives
                    // Error("").
                    if (errorResponse.errors.isNotEmpty()) {
                        UseCaseResult.Error(errorResponse.errors.get(0).message.orEmpty())
                    } else {
                        UseCaseResult.Error(errorResponse.message)
                    }
                }
            } catch (e: Throwable) {
                // Any exception thrown while reading or decoding the body ends up here. Its
                // message becomes the Error text, and "" is used if it has none.
                UseCaseResult.Error(e.message.orEmpty())
            }
        }
    }

    /**
     * Returns the PeriodResponse for country_id. The error mapping below is a separate copy of the
     * one in getLensCategory, so a change to how errors are read has to be repeated in each remote
     * method.
     */
    override suspend fun getLensPeriod(country_id: Int): UseCaseResult<PeriodResponse> {
        return try {
            val lensPeriod = lensService.getLensPeriodAsync(country_id).await()
            UseCaseResult.Success(lensPeriod)
        } catch (exception: Throwable) {
            try {
                // For example, a request that times out is not an HttpException, so errorBody is
                // null and the caller sees the timeout exception's own message.
                val errorBody = (exception as? HttpException)?.response()
                    ?.errorBody()?.string()
                if (errorBody.isNullOrEmpty()) {
                    UseCaseResult.Error(exception.message.orEmpty())
                } else {
                    val errorStr: String = JSONObject(errorBody).toString()
                    val errorResponse: ErrorResponse =
                        Gson().fromJson(errorStr, ErrorResponse::class.java)
                    if (errorResponse.errors.isNotEmpty()) {
                        UseCaseResult.Error(errorResponse.errors.get(0).message.orEmpty())
                    } else {
                        UseCaseResult.Error(errorResponse.message)
                    }
                }
            } catch (e: Throwable) {
                UseCaseResult.Error(e.message.orEmpty())
            }
        }
    }

    /**
     * Returns the PriceResponse for country_id, with the same success and error handling as the
     * category and period lookups.
     */
    override suspend fun getLensPrice(country_id: Int): UseCaseResult<PriceResponse> {
        return try {
            val lensPrice = lensService.getLensPriceAsync(country_id).await()
            UseCaseResult.Success(lensPrice)
        } catch (exception: Throwable) {
            try {
                val errorBody = (exception as? HttpException)?.response()
                    ?.errorBody()?.string()
                if (errorBody.isNullOrEmpty()) {
                    UseCaseResult.Error(exception.message.orEmpty())
                } else {
                    val errorStr: String = JSONObject(errorBody).toString()
                    val errorResponse: ErrorResponse =
                        Gson().fromJson(errorStr, ErrorResponse::class.java)
                    // When the server sends {"message":"Server error","errors":[]}, the list is
                    // empty, so the top-level message "Server error" becomes the Error text.
                    if (errorResponse.errors.isNotEmpty()) {
                        UseCaseResult.Error(errorResponse.errors.get(0).message.orEmpty())
                    } else {
                        UseCaseResult.Error(errorResponse.message)
                    }
                }
            } catch (e: Throwable) {
                UseCaseResult.Error(e.message.orEmpty())
            }
        }
    }

    override suspend fun getLensDetail(country_int: Int, limit: Int): UseCaseResult<LensResponse> {
        TODO("Not yet implemented")
    }

    /**
     * Returns one page of lenses in category_id for country_id. The parameters are passed by
     * position in the order limit, category_id, country_id, page, so reordering them here or in
     * the service would quietly send the wrong values.
     */
    override suspend fun getLensByCategory(
        limit: Int,
        category_id: Int,
        country_id: Int,
        page: Int
    ): UseCaseResult<LensResponse> {
        return try {
            val lensByCategory =
                lensService.getLensByIdAsync(limit, category_id, country_id, page).await()
            UseCaseResult.Success(lensByCategory)
        } catch (exception: Throwable) {
            try {
                val errorBody = (exception as? HttpException)?.response()
                    ?.errorBody()?.string()
                if (errorBody.isNullOrEmpty()) {
                    UseCaseResult.Error(exception.message.orEmpty())
                } else {
                    val errorStr: String = JSONObject(errorBody).toString()
                    val errorResponse: ErrorResponse =
                        Gson().fromJson(errorStr, ErrorResponse::class.java)
                    if (errorResponse.errors.isNotEmpty()) {
                        UseCaseResult.Error(errorResponse.errors.get(0).message.orEmpty())
                    } else {
                        UseCaseResult.Error(errorResponse.message)
                    }
                }
            } catch (e: Throwable) {
                UseCaseResult.Error(e.message.orEmpty())
            }
        }
    }

    /**
     * Runs a filtered lens search. Each field of the LensDetailFilter is copied to the service
     * argument of the same name. Because the arguments are named, their order does not matter, but
     * a new filter field has no effect until it is added here.
     */
    override suspend fun getLensDetailFilter(lensDetailFilter: LensDetailFilter): UseCaseResult<LensResponse> {
        return try {
            val filteredLens = lensService.getLensDetailFilterAsync(
                page = lensDetailFilter.page,
                limit = lensDetailFilter.limit,
                category_id = lensDetailFilter.category_id,
                country_id = lensDetailFilter.country_id,
                brand_id = lensDetailFilter.brand_id,
                color_id = lensDetailFilter.color_id,
                period_id = lensDetailFilter.period_id,
                gdia = lensDetailFilter.gdia,
                price = lensDetailFilter.price,
                keyword = lensDetailFilter.keyword
            ).await()
            // The filtered LensResponse is passed on unchanged. Paging is controlled only by the
            // page and limit values the caller put in the filter.
            UseCaseResult.Success(filteredLens)
        } catch (exception: Throwable) {
            try {
                val errorBody = (exception as? HttpException)?.response()
                    ?.errorBody()?.string()
                if (errorBody.isNullOrEmpty()) {
                    UseCaseResult.Error(exception.message.orEmpty())
                } else {
                    val errorStr: String = JSONObject(errorBody).toString()
                    val errorResponse: ErrorResponse =
                        Gson().fromJson(errorStr, ErrorResponse::class.java)
                    if (errorResponse.errors.isNotEmpty()) {
                        UseCaseResult.Error(errorResponse.errors.get(0).message.orEmpty())
                    } else {
                        UseCaseResult.Error(errorResponse.message)
                    }
                }
            } catch (e: Throwable) {
                UseCaseResult.Error(e.message.orEmpty())
            }
        }
    }

    /**
     * Fetches all lens brands for country_id as a LensBrandResponse, using the shared error
     * handling.
     */
    override suspend fun getLensAllBrand(country_id: Int): UseCaseResult<LensBrandResponse> {
        return try {
            val lensBrandResponse =
                lensService.getLensAllBrandAsync(country_id).await()
            UseCaseResult.Success(lensBrandResponse)
        } catch (exception: Throwable) {
            try {
                val errorBody = (exception as? HttpException)?.response()
                    ?.errorBody()?.string()
                if (errorBody.isNullOrEmpty()) {
                    UseCaseResult.Error(exception.message.orEmpty())
                } else {
                    val errorStr: String = JSONObject(errorBody).toString()
                    val errorResponse: ErrorResponse =
                        Gson().fromJson(errorStr, ErrorResponse::class.java)
                    if (errorResponse.errors.isNotEmpty()) {
                        UseCaseResult.Error(errorResponse.errors.get(0).message.orEmpty())
                    } else {
                        UseCaseResult.Error(errorResponse.message)
                    }
                }
            } catch (e: Throwable) {
                UseCaseResult.Error(e.message.orEmpty())
            }
        }
    }

    /**
     * Fetches all lens colours for country_id. The result is typed as LensBrandResponse, the same
     * type getLensAllBrand returns, so callers read colours through that model.
     */
    override suspend fun getLensAllColor(country_id: Int): UseCaseResult<LensBrandResponse> {
        return try {
            val lensColorResponse =
                lensService.getLensAllColorAsync(country_id).await()
            UseCaseResult.Success(lensColorResponse)
        } catch (exception: Throwable) {
            try {
                val errorBody = (exception as? HttpException)?.response()
                    ?.errorBody()?.string()
                if (errorBody.isNullOrEmpty()) {
                    UseCaseResult.Error(exception.message.orEmpty())
                } else {
                    val errorStr: String = JSONObject(errorBody).toString()
                    val errorResponse: ErrorResponse =
                        Gson().fromJson(errorStr, ErrorResponse::class.java)
                    if (errorResponse.errors.isNotEmpty()) {
                        UseCaseResult.Error(errorResponse.errors.get(0).message.orEmpty())
                    } else {
                        UseCaseResult.Error(errorResponse.message)
                    }
                }
            } catch (e: Throwable) {
                UseCaseResult.Error(e.message.orEmpty())
            }
        }
    }

    /**
     * Returns one page of lenses for brand_id. country_int is the country identifier and goes to
     * the service as the third positional argument, after limit.
     */
    override suspend fun getLensByBrand(
        brand_id: Int,
        limit: Int,
        country_int: Int,
        page: Int
    ): UseCaseResult<LensResponse> {
        return try {
            val lensByBrandResponse =
                lensService.getLensByBrandAsync(brand_id, limit, country_int, page).await()
            UseCaseResult.Success(lensByBrandResponse)
        } catch (exception: Throwable) {
            try {
                val errorBody = (exception as? HttpException)?.response()
                    ?.errorBody()?.string()
                if (errorBody.isNullOrEmpty()) {
                    UseCaseResult.Error(exception.message.orEmpty())
                } else {
                    val errorStr: String = JSONObject(errorBody).toString()
                    val errorResponse: ErrorResponse =
                        Gson().fromJson(errorStr, ErrorResponse::class.java)
                    if (errorResponse.errors.isNotEmpty()) {
                        UseCaseResult.Error(errorResponse.errors.get(0).message.orEmpty())
                    } else {
                        UseCaseResult.Error(errorResponse.message)
                    }
                }
            } catch (e: Throwable) {
                UseCaseResult.Error(e.message.orEmpty())
            }
        }
    }

    /**
     * Returns one page of lenses for color_id. The arguments are passed in the same positional
     * order as getLensByBrand: filter id, limit, country, page.
     */
    override suspend fun getLensByColor(
        color_id: Int,
        limit: Int,
        country_int: Int,
        page: Int
    ): UseCaseResult<LensResponse> {
        return try {
            val lensByColorResponse =
                lensService.getLensByColorAsync(color_id, limit, country_int, page).await()
            UseCaseResult.Success(lensByColorResponse)
        } catch (exception: Throwable) {
            try {
                val errorBody = (exception as? HttpException)?.response()
                    ?.errorBody()?.string()
                if (errorBody.isNullOrEmpty()) {
                    UseCaseResult.Error(exception.message.orEmpty())
                } else {
                    val errorStr: String = JSONObject(errorBody).toString()
                    val errorResponse: ErrorResponse =
                        Gson().fromJson(errorStr, ErrorResponse::class.java)
                    if (errorResponse.errors.isNotEmpty()) {
                        UseCaseResult.Error(errorResponse.errors.get(0).message.orEmpty())
                    } else {
                        UseCaseResult.Error(errorResponse.message)
                    }
                }
            } catch (e: Throwable) {
                UseCaseResult.Error(e.message.orEmpty())
            }
        }
    }

    /**
     * Returns one page of all lenses for country_id, with no category, brand or colour filter.
     */
    override suspend fun getAllLens(
        limit: Int,
        country_id: Int,
        page: Int
    ): UseCaseResult<LensResponse> {
        // Here the try is a statement and each branch returns on its own. The results are the same
        // as in the expression-style methods above.
        try {
            val allLensResponse =
                lensService.getAllLensAsync(limit, country_id, page).await()
            return UseCaseResult.Success(allLensResponse)
        } catch (exception: Throwable) {
            // The inner try is itself returned, so whichever branch runs, its Error is the
            // function's result.
            return try {
                val errorBody = (exception as? HttpException)?.response()
                    ?.errorBody()?.string()
                if (errorBody.isNullOrEmpty()) {
                    UseCaseResult.Error(exception.message.orEmpty())
                } else {
                    val errorStr: String = JSONObject(errorBody).toString()
                    val errorResponse: ErrorResponse =
                        Gson().fromJson(errorStr, ErrorResponse::class.java)
                    if (errorResponse.errors.isNotEmpty()) {
                        UseCaseResult.Error(errorResponse.errors.get(0).message.orEmpty())
                    } else {
                        UseCaseResult.Error(errorResponse.message)
                    }
                }
            } catch (e: Throwable) {
                UseCaseResult.Error(e.message.orEmpty())
            }
        }
    }

    /**
     * Sends the ids in UpdateRequest to the service and returns the DataLens reply. Storing that
     * reply locally is left to addLensUpdate.
     */
    override suspend fun getLensUpdate(ids: UpdateRequest): UseCaseResult<DataLens> {
        return try {
            val lensUpdateResponse =
                lensService.getLensUpdateAsync(ids).await()
            UseCaseResult.Success(lensUpdateResponse)
        } catch (exception: Throwable) {
            // This return exits the function directly from inside the outer try expression. The
            // value is the same as if the expression had been returned.
            return try {
                val errorBody = (exception as? HttpException)?.response()
                    ?.errorBody()?.string()
                if (errorBody.isNullOrEmpty()) {
                    UseCaseResult.Error(exception.message.orEmpty())
                } else {
                    val errorStr: String = JSONObject(errorBody).toString()
                    val errorResponse: ErrorResponse =
                        Gson().fromJson(errorStr, ErrorResponse::class.java)
                    if (errorResponse.errors.isNotEmpty()) {
                        UseCaseResult.Error(errorResponse.errors.get(0).message.orEmpty())
                    } else {
                        UseCaseResult.Error(errorResponse.message)
                    }
                }
            } catch (e: Throwable) {
                UseCaseResult.Error(e.message.orEmpty())
            }
        }
    }

    /**
     * Inserts one lens through the DAO and returns the DAO's result converted to a string as
     * Success. Any throwable from the database, such as a constraint failure, becomes Error with
     * its message.
     */
    override suspend fun addLensById(lensEntity: LensEntity): UseCaseResult<String> {
        return try {
            UseCaseResult.Success(lensDAO.insertLensById(lensEntity).toString())
        } catch (e: Throwable) {
            // The elvis operator to "" does the same job as orEmpty() in the remote methods: the
            // Error text is never null.
            UseCaseResult.Error(e.message ?: "")
        }
    }

    /**
     * Inserts a list of lenses in a single DAO call and returns its stringified result. An empty
     * list is still passed to the DAO, and the outcome depends on what the DAO does with it.
     */
    override suspend fun addLensUpdate(lensEntity: List<LensEntity>): UseCaseResult<String> {
        return try {
            UseCaseResult.Success(lensDAO.insertLensUpdate(lensEntity).toString())
        } catch (e: Throwable) {
            UseCaseResult.Error(e.message ?: "")
        }
    }

    /**
     * Sets the favourite flag of lens id to isFavorite and returns the DAO result as a string.
     * This method catches only Exception, so a thrown Error is not converted and reaches the
     * caller.
     */
    override suspend fun updateLensFavorite(id: Int, isFavorite: Int): UseCaseResult<String> {
        return try {
            UseCaseResult.Success(lensDAO.updateLensFavorite(id, isFavorite).toString())
        } catch (e: Exception) {
            UseCaseResult.Error(e.message ?: "")
        }
    }

    /**
     * Returns every lens stored locally. An empty table still gives Success, carrying an empty
     * list rather than an Error.
     */
    override suspend fun getAllLensLocal(): UseCaseResult<List<LensEntity>> {
        return try {
            UseCaseResult.Success(lensDAO.getAllLensLocal())
        } catch (e: Throwable) {
            UseCaseResult.Error(e.message ?: "")
        }
    }

    /**
     * Looks up one stored lens by id. Success may carry null when no row matches, so callers must
     * check for null separately from checking for Error.
     */
    override suspend fun getLenLocalById(id: Int): UseCaseResult<LensEntity?> {
        return try {
            UseCaseResult.Success(lensDAO.getLenLocalById(id))
        } catch (e: Throwable) {
            UseCaseResult.Error(e.message ?: "")
        }
    }

}
