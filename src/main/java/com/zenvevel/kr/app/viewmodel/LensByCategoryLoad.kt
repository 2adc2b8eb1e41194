/*
 * Loads one page of lenses for a category id on the IO dispatcher and publishes the data or the
 * error message on the view model. Unlike the brand and colour loaders, caching and the offline
 * fallback apply only to ConstantsLen.LENS_GROUP_HOT. That list is kept in the single listLensHot
 * slot rather than keyed by id.
 */
package com.zenvevel.kr.app.viewmodel

import com.zenvevel.kr.app.BlossomApplication
import com.zenvevel.kr.app.utils._other.InternetCheck
import com.zenvevel.kr.app.utils.constant.ConstantsLen
import com.zenvevel.kr.app.utils.usercase.UseCaseResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LensViewModel.loadLensByCategory(
    page: Int,
    id: Int,
    limit: Int,
    countryId: Int
) {

    val result = withContext(Dispatchers.IO) {
        lensRepository.getLensByCategory(limit, id, countryId, page)
    }

    // The hot-list loading and error fields are used for every category id, not only the hot
    // group.
    showLoadingLensHot.value = false
    if (result is UseCaseResult.Success) {
        lensByCategoryResponse.value = result.data

        // Only the first page of category 1 is cached as the hot list
        if (lensByCategoryResponse.value != null && page == 1 && id == ConstantsLen.LENS_GROUP_HOT) {
            // Each new page 1 of the hot group overwrites the previous cached list.
            BlossomApplication.prefs?.listLensHot = lensByCategoryResponse.value

        }

    } else if (result is UseCaseResult.Error) {
        showErrorLensHot.value = result.errorMessage

        // When offline, fall back to the cached hot list
        InternetCheck { isConnected ->
            if (!isConnected && id == ConstantsLen.LENS_GROUP_HOT) {
                if (BlossomApplication.prefs?.listLensHot?.data != null) {
                    lensByCategoryResponse.value = BlossomApplication.prefs?.listLensHot
                }
            }
        }
    }
}
