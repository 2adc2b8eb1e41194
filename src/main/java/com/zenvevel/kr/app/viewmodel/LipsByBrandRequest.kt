/*
 * Forwards brand id, limit, country and page to the view model's repository and returns its result
 * unchanged.
 */
package com.zenvevel.kr.app.viewmodel

internal class LipsByBrandRequest(
	private val viewModel: LipsViewModel,
	private val id: Int,
	private val limit: Int,
	private val countryInt: Int,
	private val page: Int
) {
	suspend fun request() = with(viewModel) {
		lipsRepository.getLipsByBrand(id, limit, countryInt, page)
	}
}
