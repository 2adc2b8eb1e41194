/*
 * Supplies the API base URL, rebuilt by its getter on each read.
 */
package com.zenvevel.data.service.common.secrets

@Suppress("KDocMissingDocumentation")
object Secrets {
    val apiEndpointUrl: String
        get() = "http://localhost:3001"
}
