/*
 * Holds the list of texture options in the data field.
 */
package com.zenvevel.kr.app.model.filter

data class TextureResponse(
    val data: List<TextureDetail>
)
