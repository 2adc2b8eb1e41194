package com.zenvevel.kr.app.model.init

/**
 * When built in Kotlin without arguments, data starts with an empty Country and Version rather
 * than nulls.
 */
data class InitResponse(
    val data: InitParent = InitParent(
        country = Country(),
        version = Version()
    )
)
