/*
 * Wraps one nullable DataLens payload, which is null by default and mutable.
 */
package com.zenvevel.kr.app.model.lens

data class LensResponse (
    var data: DataLens? = null
)
