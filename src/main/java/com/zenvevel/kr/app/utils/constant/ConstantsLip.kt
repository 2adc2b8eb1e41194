/*
 * Holds lip codes: textures and types each numbered 1 to 5, and group codes from 121 to 127.
 */
package com.zenvevel.kr.app.utils.constant

object ConstantsLip {
    // lips texture
    const val LIPS_TEXTURE_MATTE = 1
    const val LIPS_TEXTURE_SATIN = 2
    const val LIPS_TEXTURE_GLITTER = 3
    const val LIPS_TEXTURE_GLOSSY = 4
    const val LIPS_TEXTURE_LIP_BALM = 5

    // lips type
    const val LIPS_TYPE_LIPSTICK = 1
    const val LIPS_TYPE_LIP_TINT = 2
    const val LIPS_TYPE_LIP_GLOSS = 3
    const val LIPS_TYPE_LIP_BALM = 4
    const val LIPS_TYPE_LIP_OIL = 5

    // lips group
    const val LIPS_GROUP_ALL = 121
    const val LIPS_GROUP_BRAND = 122
    const val LIPS_GROUP_TYPE = 123

    const val LIPS_GROUP_MY_HOT = 124

    const val LIPS_GROUP_MY = 125

    const val LIPS_GROUP_HOT = 126

    const val LIPS_GROUP_DEFAULT = 127

}
