/*
 * Loads one page of lenses on the IO dispatcher, publishes it to lensGetAllApiResponse and caches
 * page 1 in prefs. On failure it publishes the error message and, only if InternetCheck reports no
 * connection, falls back to the cached list.
 */
package com.zenvevel.kr.app.viewmodel

import com.zenvevel.kr.app.BlossomApplication.Companion.prefs
import com.zenvevel.kr.app.utils._other.InternetCheck
import com.zenvevel.kr.app.utils.usercase.UseCaseResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun LensViewModel.getAllLensBody(page: Int, limit: Int, country_id: Int) {
    val result = withContext(Dispatchers.IO) {
        // The repository takes limit, country_id and page in that order, which differs from this
        // function's parameter order.
        lensRepository.getAllLens(limit,country_id,page)
    }
    showLoadingLensAll.value = false
    when (result) {
        is UseCaseResult.Success -> {
            lensGetAllApiResponse.value = result.data
            // Only page 1 is cached, so loading page 2 or later never replaces the stored list.
            if (lensGetAllApiResponse.value != null&&page==1){
                prefs?.listLensAll = lensGetAllApiResponse.value
            }
        }
        is UseCaseResult.Error -> {
            showErrorLensAll.value = result.errorMessage
            // Without internet, fall back to the cached lens list
            InternetCheck { internet ->
                if (!internet) {
                    if (prefs?.listLensAll?.data != null) {
                        lensGetAllApiResponse.value =
                            prefs?.listLensAll
                    }
                }

            }
        }
    }
}
