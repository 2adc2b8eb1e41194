/*
 * Passes the filter to the view model's repository lookup and returns that result as is.
 */
package com.zenvevel.kr.app.viewmodel

import com.zenvevel.kr.app.model.filter_detail.LipsDetailFilter

internal class LipsByFilterRequest(
	private val viewModel: LipsViewModel,
	private val lipsDetailFilter: LipsDetailFilter
) {
	suspend fun request() = with(viewModel) {
		lipsRepository.getLipsByFilter(lipsDetailFilter)
	}
}
