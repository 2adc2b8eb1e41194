/*
 * Wraps a click callback so that clicks coming within defaultInterval milliseconds of the last
 * accepted click are dropped.
 */
package com.zenvevel.kr.app.utils.listener

import android.os.SystemClock
import android.view.View

/**Prevent double click**/
class SafeClickListener(
    private var defaultInterval: Int = 1000,
    private var lastTimeClicked: Long = 0,
    private val onSafeClick: (View) -> Unit
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Dropped clicks leave lastTimeClicked unchanged. For example, with clicks at 5000, 5600
        // and 6100 ms, only the ones at 5000 and 6100 run.
        if (SystemClock.elapsedRealtime() - lastTimeClicked < defaultInterval) {
            return
        }
        lastTimeClicked = SystemClock.elapsedRealtime()
        onSafeClick.invoke(v)
    }
}
