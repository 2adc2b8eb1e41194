/*
 * A no-argument function returning the held activity's ViewModelStore, read from the activity anew
 * on each call.
 */
package com.zenvevel.kr.app.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelsDefaultStore(
    private val activity: ComponentActivity,
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
