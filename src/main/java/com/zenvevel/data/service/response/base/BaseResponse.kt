package com.zenvevel.data.service.response.base

/**
 * The envelope of every library response: NetworkTransformer checks status and msg, the
 * resources hand on data.
 */
open class BaseResponse<T>(
    val status: Int,
    val msg: String?,
    val data: T
)
