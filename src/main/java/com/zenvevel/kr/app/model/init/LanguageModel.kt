/*
 * Describes a language by id, name and code, all of them nullable and mutable.
 */
package com.zenvevel.kr.app.model.init

data class LanguageModel(
    var id: Int? = null,
    var name: String? = null,
    var code: String? = null
)
