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
    // BaseActivity routes through the injected Toaster, which also takes messageRes; the fallback
    // shows only message.
    if (this is BaseActivity) {
        this.toaster.show(message, messageRes)
    } else {
        // messageRes is ignored here, so a call with only a resource id shows no text.
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }
}

fun Activity.toastLong(message: String? = null, @StringRes messageRes: Int = -1) {
    if (this is BaseActivity) {
        this.toaster.showLong(message, messageRes)
    } else {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show()
    }
}


fun Fragment.toastShort(message: String? = null, @StringRes messageRes: Int = -1) {
    if (this is BaseFragment) {
        this.toaster.show(message, messageRes)
    } else {
        // context is null when the fragment is detached.
        Toast.makeText(this.context, message, Toast.LENGTH_SHORT).show()
    }
}

fun Fragment.toastLong(message: String? = null, @StringRes messageRes: Int = -1) {
    if (this is BaseFragment) {
        this.toaster.showLong(message, messageRes)
    } else {
        Toast.makeText(this.context, message, Toast.LENGTH_LONG).show()
    }
}
