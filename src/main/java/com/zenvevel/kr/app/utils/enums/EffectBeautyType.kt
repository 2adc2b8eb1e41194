/*
 * Beauty adjustment kinds as plain constants with no attached data.
 */
package com.zenvevel.kr.app.utils.enums

enum class EffectBeautyType {
    NONE,
    AUTO,
    BRIGHT,
    SMOOTH,
    EYES,
    SHAPE
}
