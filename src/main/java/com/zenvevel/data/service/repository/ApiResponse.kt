/*
 * The three states a request stream emits: still loading, failed with a throwable, or succeeded
 * with data.
 */
package com.zenvevel.data.service.repository

@Suppress("KDocMissingDocumentation")
sealed class ApiResponse<T> {
    class Loading<T> : ApiResponse<T>()
    data class Error<T>(val error: Throwable) : ApiResponse<T>()
    data class Success<T>(val data: T) : ApiResponse<T>()
}
