/*
 * Serializable named filter entry.
 */
package com.zenvevel.kr.app.model.filter

import java.io.Serializable

data class GDIADetail(
    val name: String? = ""
):Serializable{
    /**
     * Body property, so equals, hashCode, toString and copy ignore it.
     */
    var isSelected: Boolean = false
}
