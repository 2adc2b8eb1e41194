/*
 * Serializable period option that also carries a selection flag.
 */
package com.zenvevel.kr.app.model.filter

import java.io.Serializable

data class PeriodDetail(
    // 账期id
    val id: Int,
    // 账期名称
    var name: String,
    // 账期周期
    val period: String
) : Serializable {
    /**
     * Declared in the body, so equals, hashCode and copy ignore it.
     */
    var isSelected = false
}
