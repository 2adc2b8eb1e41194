/*
 * A no-argument callback that, when invoked, calls gotoSetting on the held MainActivity.
 */
package com.zenvevel.kr.app.ui.main

internal class HamburgerButtonAction(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.gotoSetting()
    }
}
