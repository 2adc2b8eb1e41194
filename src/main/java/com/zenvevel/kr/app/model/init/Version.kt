/*
 * Holds four nullable integers that default to 0, plus the Android version string and
 * check_version, which start null.
 */
package com.zenvevel.kr.app.model.init

data class Version(
    val len_is_hot: Int? = 0,
    val len_is_new: Int? = 0,
    val lip_is_hot: Int? = 0,
    val lip_is_new: Int? = 0,
    val version_android: String? = null,
    val check_version: Int? = null
)
