/*
 * Holds a nullable id and name, and is Serializable so instances can be written with Java
 * serialization.
 */
package com.zenvevel.kr.app.model.lens

import java.io.Serializable

data class LensPeriod(
    var id: Int? = 0,
    var name: String? = ""
): Serializable
