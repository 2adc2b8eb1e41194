/*
 * Holds a nullable field and message as an immutable value compared by content.
 */
package com.zenvevel.kr.app

data class ErrorDetail(val field: String?, val message: String?)
