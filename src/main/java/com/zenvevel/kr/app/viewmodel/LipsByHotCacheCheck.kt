/*
 * Callback that, given false, puts the stored hot list into the view model when its data is
 * non-null.
 */
package com.zenvevel.kr.app.viewmodel

import com.zenvevel.kr.app.BlossomApplication

internal class LipsByHotCacheCheck(
	private val viewModel: LipsViewModel
) : (Boolean) -> Unit {

	override fun invoke(loaded: Boolean) {
		if (!loaded && BlossomApplication.prefs?.listLipsByHot?.data != null) {
			viewModel.lipsByHotResponse.value =
				BlossomApplication.prefs?.listLipsByHot
		}
	}
}
