/*
 * Wraps a non-null list of Countrie entries; data has no default value.
 */
package com.zenvevel.kr.app.model.setting

data class CountriesResponse(
    val data: List<Countrie>
)
