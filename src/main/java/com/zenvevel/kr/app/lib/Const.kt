/*
 * Defines one constant string, EXTRAS_DATA, readable as Const.EXTRAS_DATA.
 */
package com.zenvevel.kr.app.lib

object Const {
    const val EXTRAS_DATA = "SecondActivity.EXTRAS_DATA"
}
