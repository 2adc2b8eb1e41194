/*
 * Time kinds, each tagged with a constructor integer code, 0 or 1.
 */
package com.zenvevel.kr.app.utils.enums

enum class TimeType(type: Int) {
    DAY_MONTH_YEAR(0),
    HOUR(1)
}
