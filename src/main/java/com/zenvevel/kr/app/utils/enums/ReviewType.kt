/*
 * Review kinds, each with a mutable, nullable integer code from 0 to 2.
 */
package com.zenvevel.kr.app.utils.enums

enum class ReviewType(var type: Int?) {
    CAPTURE(0),
    VIDEO(1),
    QUICKLY_VIDEO(2)
}
