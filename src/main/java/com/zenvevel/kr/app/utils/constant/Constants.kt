/*
 * Holds app-wide constant values in one object: colour hex strings without a leading '#', effect
 * state suffixes, timer and request codes, delays and durations in milliseconds, server paths,
 * language codes, ad limits and search types. BASE_RESOURCE is a plain val, not const, because it
 * is computed from the SDK's resource base when the object is first used.
 */
package com.zenvevel.kr.app.utils.constant

import com.fenriro.sdk.manager.FenriroSdkManager

object Constants {
    /**
     * Eight digits, which Color.parseColor reads as alpha then RGB once '#' is added, so this one
     * is fully transparent; the two below are six-digit RGB.
     */
    const val HEX_COLOR_TRANSPARENT = "00000000"
    const val HEX_COLOR_WHITE = "FFFFFF"
    const val HEX_COLOR_TEXT = "424853"

    // Effect
    val BASE_RESOURCE = "${FenriroSdkManager.getResourcesBase()}/effects/"
    const val STATE_CENTER_LIP = "_center_lips"
    const val STATE_CENTER_LEN = "_center_lens"
    const val STATE_FOOTER_LIP = "_footer_lips"
    const val STATE_FOOTER_LEN = "_footer_lens"
    const val STATE_FOOTER_MAIN = "_footer_main"

    // Timer Counter
    const val TIMER_CAPTURE_DEFAULT = 0
    /**
     * These are option codes 0 to 2, not second counts.
     */
    const val TIMER_CAPTURE_THREE = 1
    const val TIMER_CAPTURE_FIVE = 2

    // Request Code
    const val REQUEST_CAMERA_AUDIO_PERMISSION = 12345
    /**
     * Request codes must stay distinct from one another so a result callback can tell the requests
     * apart.
     */
    const val REQUEST_CAMERA_AUDIO_READ_PERMISSION = 12346
    const val REQUEST_READ_PERMISSION = 12347
    const val REQUEST_WRITE_PERMISSION = 12348
    const val REQUEST_READ_WRITE_PERMISSION = 12349
    const val REQUEST_CODE_SELECT_IMAGE = 10
    const val REQUEST_UPDATE_IMMEDIATE = 12345671

    // Time Timer / Delay
    const val DELAY_ACTION_RECORD = 500L
    const val DELAY_ACTION_SAVE = 1000L

    // Capture
    const val DURATION_DISPLAY_SPLASH = 1500L
    const val DURATION_DISPLAY_ANIMATION = 15000L
    /**
     * 60 × 60 × 1000 = 3,600,000 and 24 × 3,600,000 = 86,400,000.
     */
    const val ONE_HOUR_MILLISECOND = 3600000L
    const val ONE_DAY_MILLISECOND = 86400000L
    /**
     * URI scheme prefix to put in front of a local path.
     */
    const val FILE_PATH = "file://"
    const val VIDEO_EXT = ".mp4"

    // Connect API
    const val BASE_URL = "http://api-server.example:8014"
    /**
     * Built from BASE_URL at compile time, so changing BASE_URL also moves TERM and LOGO_URL.
     */
    const val POLICY = "$BASE_URL/policy.html"
    const val TERM = "$BASE_URL/term.html"
    const val APP_NAME = "PinkKing"
    const val TYPE = ""
    /**
     * Folder path ends with APP_NAME, so renaming the app changes this folder.
     */
    const val BASE_BLOSSOM = "storage/emulated/0/" + APP_NAME
    const val LANGUAGE_CODE_ENGLISH = "en"
    const val LANGUAGE_CODE_KOREA = "ko"
    const val LANGUAGE_CODE_JAPAN = "ja"
    /**
     * Uses the Android resource qualifier form, with 'r' before the region, unlike the other
     * codes.
     */
    const val LANGUAGE_CODE_TAIWAN = "zh-rTW"

    const val LANGUAGE_NAME_VIETNAM = "Vietnamese"
    const val LOGO_URL = "$BASE_URL/pinkking_share.png"

    const val DEEP_LINK = "http://app-link.example"

    const val LIMIT_ADS_PER_HOUR = 4
    const val LIMIT_ADS_PER_DAY = 10

    const val EXTRA_LEN = "888"

    const val EXTRA_LIP = "889"

    const val TYPE_SEARCH_DEFAULT = 0
    /**
     * Search type codes: 0 for default, then separate values for lens and lips.
     */
    const val TYPE_SEARCH_LENS = 101
    const val TYPE_SEARCH_LIPS = 102
}
