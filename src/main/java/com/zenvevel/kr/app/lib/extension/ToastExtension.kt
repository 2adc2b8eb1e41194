package com.zenvevel.kr.app.lib.extension

import android.app.Activity
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.zenvevel.kr.app.lib.base.activity.BaseActivity
import com.zenvevel.kr.app.lib.base.fragment.BaseFragment

/**
 * Shows a short message through the toaster, or as a plain toast outside a BaseActivity.
 * @param message A message to display in the Toaster.
 */
fun Activity.toastShort(message: String? = null, @StringRes messageRes: Int = -1) {
    // BaseActivity routes through the injected Toaster; the fallback, like it, shows message or
    // else messageRes.
    if (this is BaseActivity) {
        this.toaster.show(message, messageRes)
    } else {
        Toast.makeText(this, message ?: if (messageRes != -1) getString(messageRes) else return, Toast.LENGTH_SHORT).show()
    }
}

fun Activity.toastLong(message: String? = null, @StringRes messageRes: Int = -1) {
    if (this is BaseActivity) {
        this.toaster.showLong(message, messageRes)
    } else {
        Toast.makeText(this, message ?: if (messageRes != -1) getString(messageRes) else return, Toast.LENGTH_LONG).show()
    }
}


fun Fragment.toastShort(message: String? = null, @StringRes messageRes: Int = -1) {
    if (this is BaseFragment) {
        this.toaster.show(message, messageRes)
    } else {
        // context is null when the fragment is detached, and then nothing is shown.
        Toast.makeText(this.context ?: return, message ?: if (messageRes != -1) getString(messageRes) else return, Toast.LENGTH_SHORT).show()
    }
}

fun Fragment.toastLong(message: String? = null, @StringRes messageRes: Int = -1) {
    if (this is BaseFragment) {
        this.toaster.showLong(message, messageRes)
    } else {
        Toast.makeText(this.context ?: return, message ?: if (messageRes != -1) getString(messageRes) else return, Toast.LENGTH_LONG).show()
    }
}
