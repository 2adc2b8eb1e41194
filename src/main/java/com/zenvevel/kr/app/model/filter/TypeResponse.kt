/*
 * Holds the list of type options in the data field.
 */
package com.zenvevel.kr.app.model.filter

data class TypeResponse(
    val data: List<TypeDetail>
)
