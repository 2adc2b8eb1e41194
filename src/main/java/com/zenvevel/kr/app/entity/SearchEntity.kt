/*
 * Holds one search text with an optional modification date that defaults to null.
 */
package com.zenvevel.kr.app.entity

import java.util.Date

data class SearchEntity(
    val content: String,
    val dateModified: Date? = null,
)
