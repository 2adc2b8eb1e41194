package com.zenvevel.kr.app.utils.usercase

/**
 * What a repository call gives back: the data, or the message of what went wrong.
 */
sealed class UseCaseResult<out T> {
    class Success<out T>(val data: T) : UseCaseResult<T>()
    /**
     * Typed as Nothing, so one Error fits a UseCaseResult of any T.
     */
    class Error(message: String) : UseCaseResult<Nothing>() {
        val errorMessage = message
    }
}
