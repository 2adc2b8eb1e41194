package com.zenvevel.kr.app.lib.extension

import android.app.Activity
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import com.zenvevel.kr.app.lib.base.activity.BaseActivity
import com.zenvevel.kr.app.lib.base.fragment.BaseFragment
import com.zenvevel.kr.app.lib.feature.Toaster

/**
 * Shows a short message through the toaster, or as a plain toast outside a BaseActivity.
 * @param message A message to display in the Toaster.
 */
fun Activity.toastShort(message: String? = null, @StringRes messageRes: Int = -1) {
    // BaseActivity routes through the injected Toaster; the fallback through a Toaster of its own,
    // so both show message or else messageRes.
    if (this is BaseActivity) {
        this.toaster.show(message, messageRes)
    } else {
        Toaster(this).show(message, messageRes)
    }
}

fun Activity.toastLong(message: String? = null, @StringRes messageRes: Int = -1) {
    if (this is BaseActivity) {
        this.toaster.showLong(message, messageRes)
    } else {
        Toaster(this).showLong(message, messageRes)
    }
}


fun Fragment.toastShort(message: String? = null, @StringRes messageRes: Int = -1) {
    if (this is BaseFragment) {
        this.toaster.show(message, messageRes)
    } else {
        // context is null when the fragment is detached, and then nothing is shown.
        Toaster(this.context ?: return).show(message, messageRes)
    }
}

fun Fragment.toastLong(message: String? = null, @StringRes messageRes: Int = -1) {
    if (this is BaseFragment) {
        this.toaster.showLong(message, messageRes)
    } else {
        Toaster(this.context ?: return).showLong(message, messageRes)
    }
}
