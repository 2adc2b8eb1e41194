/*
 * Exception holding an optional status and message, defaulting to -1 and OPPS_ERROR.
 */
package com.zenvevel.data.service.exception

const val OPPS_ERROR = "OPPS_ERROR"

@Suppress("KDocMissingDocumentation")
class ApiServerException(
    val status: Int? = -1,
    val msg: String? = OPPS_ERROR
) : Exception(msg)
