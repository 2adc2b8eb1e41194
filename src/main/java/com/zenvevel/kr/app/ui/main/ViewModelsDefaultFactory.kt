/*
 * A no-argument function returning the held activity's default ViewModelProvider.Factory, read
 * from the activity on every call rather than cached.
 */
package com.zenvevel.kr.app.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

class ViewModelsDefaultFactory(
    private val activity: ComponentActivity,
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
