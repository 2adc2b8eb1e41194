/*
 * Connectivity callback usable wherever a (Boolean) -> Unit is taken. When it reports no
 * connection and prefs hold a cached response for this brand with non-null data, that response is
 * published. When connected, it does nothing.
 */
package com.zenvevel.kr.app.viewmodel

import com.zenvevel.kr.app.BlossomApplication

// Offline: fall back to the cached lenses of the brand
internal class LensByBrandCacheCheck(
    private val brandId: Int,
    private val viewModel: LensViewModel
) : Function1<Boolean, Unit> {
    override fun invoke(connected: Boolean) {
        if (!connected) {
            if (BlossomApplication.prefs?.getLensByBrand(brandId)?.data != null) {
                viewModel.lensByBrandResponse.value =
                    BlossomApplication.prefs?.getLensByBrand(brandId)
            }
        }
    }
}
