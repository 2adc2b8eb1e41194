/*
 * Groups the country and version parts of an init payload, and either one may be null.
 */
package com.zenvevel.kr.app.model.init

data class InitParent(
    val country: Country? = null,
    val version: Version? = null
)
