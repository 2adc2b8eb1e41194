/*
 * Connectivity callback that, when offline and a cached type list with data exists, publishes it
 * as the lips type response.
 */
package com.zenvevel.kr.app.viewmodel

import com.zenvevel.kr.app.BlossomApplication

class LipsTypeCacheCallback(
    private val viewModel: LipsViewModel
) : (Boolean) -> Unit {
    override fun invoke(connected: Boolean) {
        if (!connected && BlossomApplication.prefs?.listLipsType?.data != null)
            viewModel.lipsTypeResponse.value = BlossomApplication.prefs?.listLipsType
    }
}
