package com.zenvevel.kr.app.lib.feature

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

/**
 * Application-wide messages: shows the text, or the string resource when no text is given.
 */
class Toaster(private val context: Context) {

    fun show(message: String?, @StringRes messageRes: Int) = toast(message, messageRes, Toast.LENGTH_SHORT)

    fun showLong(message: String?, @StringRes messageRes: Int) = toast(message, messageRes, Toast.LENGTH_LONG)

    private fun toast(message: String?, @StringRes messageRes: Int, duration: Int) {
        // -1 means no resource. With a null message and -1, nothing is shown: show(null, -1) shows
        // no toast.
        val text = message ?: if (messageRes != -1) context.getString(messageRes) else return
        Toast.makeText(context, text, duration).show()
    }
}
