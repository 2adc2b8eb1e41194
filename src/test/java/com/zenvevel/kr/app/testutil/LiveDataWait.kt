package com.zenvevel.kr.app.testutil

import android.os.Looper
import androidx.lifecycle.LiveData
import org.robolectric.Shadows.shadowOf

/**
 * Runs the main looper until [live] holds a value that [accept] takes, while the view models'
 * IO work goes on in the background; fails after [seconds].
 */
fun <T> awaitValue(live: LiveData<T>, seconds: Long = 10, accept: (T) -> Boolean = { true }): T {
    val end = System.currentTimeMillis() + seconds * 1000
    while (System.currentTimeMillis() < end) {
        // Runs the tasks posted to the main looper, including LiveData deliveries from background
        // threads.
        shadowOf(Looper.getMainLooper()).idle()
        live.value?.let { if (accept(it)) return it }
        // A real-time pause, so the background IO can move on between checks.
        Thread.sleep(20)
    }
    throw AssertionError("No value arrived in ${seconds}s; last: ${live.value}")
}
