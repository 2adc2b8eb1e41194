/*
 * Loads one page of lenses for a brand on the IO dispatcher and publishes either the data or the
 * error message on the view model. Page 1 of each brand is stored in prefs, so when the load fails
 * and there is no connection, that cached page can be shown instead. The loading flag is cleared
 * before either outcome is handled.
 */
package com.zenvevel.kr.app.viewmodel

import com.zenvevel.kr.app.BlossomApplication
import com.zenvevel.kr.app.utils._other.InternetCheck
import com.zenvevel.kr.app.utils.usercase.UseCaseResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LensViewModel.loadLensByBrand(page: Int, brandId: Int, limit: Int, countryInt: Int) {

    // Only the repository call runs on the IO dispatcher; the field assignments below run after
    // control returns to the caller's context.
    val result = withContext(Dispatchers.IO) {
        lensRepository.getLensByBrand(brandId, limit, countryInt, page)
    }

    showLoadingByBrand.value = false
    if (result is UseCaseResult.Success) {
        lensByBrandResponse.value = result.data

        // Only the first page is cached
        if (lensByBrandResponse.value != null && page == 1) {
            BlossomApplication.prefs?.setLensByBrand(brandId, result.data)
        }

    } else if (result is UseCaseResult.Error) {
        showErrorByBrand.value = result.errorMessage

        // When offline, fall back to the cached list
        InternetCheck { isConnected ->
            if (!isConnected) {
                if (BlossomApplication.prefs?.getLensByBrand(brandId)?.data != null) {
                    lensByBrandResponse.value = BlossomApplication.prefs?.getLensByBrand(brandId)
                }
            }
        }

    }
}
