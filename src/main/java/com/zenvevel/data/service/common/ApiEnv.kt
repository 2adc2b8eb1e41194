package com.zenvevel.data.service.common

import com.zenvevel.data.service.common.secrets.Secrets

/**
 * The endpoint the library's Retrofit talks to.
 */
class ApiEnv(val uri: String = Secrets.apiEndpointUrl)
