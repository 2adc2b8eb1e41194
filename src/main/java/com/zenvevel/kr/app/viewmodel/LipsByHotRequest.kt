/*
 * Forwards limit, country and page to the repository's hot-lips call, returning its result.
 */
package com.zenvevel.kr.app.viewmodel

internal class LipsByHotRequest(
	private val viewModel: LipsViewModel,
	private val limit: Int,
	private val countryInt: Int,
	private val page: Int
) {
	suspend fun request() = with(viewModel) {
		lipsRepository.getLipsByHot(limit, countryInt, page)
	}
}
