/*
 * Receives a connected flag and, only when offline, republishes the lips-by-type response saved in
 * preferences for this id.
 */
package com.zenvevel.kr.app.viewmodel

import com.zenvevel.kr.app.BlossomApplication

class LipsByTypeCacheCallback(
    private val id: Int,
    private val viewModel: LipsViewModel
) : (Boolean) -> Unit {
    override fun invoke(connected: Boolean) {
        // A null prefs or missing cached data leaves the current response untouched.
        if (!connected && BlossomApplication.prefs?.getLipsByType(id)?.data != null) {
            viewModel.lipsByTypeResponse.value = BlossomApplication.prefs?.getLipsByType(id)
        }
    }
}
