/*
 * Holds a success flag, a list of error details and a message.
 */
package com.zenvevel.kr.app

data class ErrorResponse(
	val success: Boolean,
	val errors: List<ErrorDetail> = listOf(),
	val message: String
) {
}
