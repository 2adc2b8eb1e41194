/*
 * Collects lens-related codes: size steps with matching scale factors, period codes, group codes,
 * a target image name, and diameter bands given both as float bounds and as display labels.
 */
package com.zenvevel.kr.app.utils.constant

object ConstantsLen {
    // size lens
    const val LENS_SIZE_1 = 70
    const val LENS_SIZE_2 = 80
    const val LENS_SIZE_DEFAULT = 90
    const val LENS_SIZE_4 = 95
    const val LENS_SIZE_5 = 100

    const val LENS_SIZE_1_PERCENT = 0.75
    const val LENS_SIZE_2_PERCENT = 0.85
    const val LENS_SIZE_DEFAULT_PERCENT = 0.93
    const val LENS_SIZE_4_PERCENT = 0.98
    const val LENS_SIZE_5_PERCENT = 1.0

    // period lens
    const val LENS_PERIOD_1_DAY = 1
    const val LENS_PERIOD_2_WEEK = 2
    const val LENS_PERIOD_1_MONTH = 3
    const val LENS_PERIOD_3_MONTH = 5
    const val LENS_PERIOD_6_MONTH = 6

    // type
    const val LENS_GROUP_HOT = 1
    const val LENS_GROUP_NEW = 2
    /**
     * Group codes jump from 2 to 111, so HOT and NEW sit apart from the others.
     */
    const val LENS_GROUP_ALL = 111
    const val LENS_GROUP_BRAND = 112
    const val LENS_GROUP_COLOR = 113

    const val LENS_GROUP_MY = 114

    const val TARGET_IMAGE = "target.png"

    // Gdia
    const val GDIA_ONE_START = 11.9F
    const val GDIA_ONE_END = 12.5F
    const val GDIA_TWO_START = 12.6F
    const val GDIA_TWO_END = 12.9F
    const val GDIA_THREE_START = 13.0F
    const val GDIA_THREE_END = 13.4F
    const val GDIA_FOUR_START = 13.5F
    const val GDIA_FOUR_END = 13.8F
    const val GDIA_FIVE_START = 13.9F

    const val GDIA_ONE = "11.9~12.5"
    const val GDIA_TWO = "12.6~12.9"
    const val GDIA_THREE = "13.0~13.4"
    const val GDIA_FOUR = "13.5~13.8"
    const val GDIA_FIVE = "13.9~"
}
