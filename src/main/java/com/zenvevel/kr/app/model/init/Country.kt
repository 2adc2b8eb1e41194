/*
 * Carries a country's topic, currency and nested language as read from a JSON payload.
 */
package com.zenvevel.kr.app.model.init

import com.google.gson.annotations.SerializedName

/**
 * Without an annotation, id is matched to a JSON key of the same name by default.
 */
data class Country(
        var id: Int? = null,

        @SerializedName("topic")
        val topic: String? = null,

        @SerializedName("currency")
        val currency: String? = null,

        @SerializedName("language")
        val language: LanguageModel? = null
)
