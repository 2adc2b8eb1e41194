/*
 * Callback that, given false, copies the stored by-brand response for this id into the view model
 * when its data is non-null.
 */
package com.zenvevel.kr.app.viewmodel

import com.zenvevel.kr.app.BlossomApplication

internal class LipsByBrandCacheCheck(
	private val id: Int,
	private val viewModel: LipsViewModel
) : (Boolean) -> Unit {

	override fun invoke(loaded: Boolean) {
		if (!loaded && BlossomApplication.prefs?.getLipsByBrand(id)?.data != null) {
			viewModel.lipsByBrandResponse.value =
				BlossomApplication.prefs?.getLipsByBrand(id)
		}
	}
}
