/*
 * A response whose data is a nullable map from strings to strings.
 */
package com.zenvevel.data.service.response

import com.zenvevel.data.service.response.base.BaseResponse

class ExampleResponse(status: Int, msg: String?, data: Map<String, String>?) :
    BaseResponse<Map<String, String>?>(status, msg, data)
