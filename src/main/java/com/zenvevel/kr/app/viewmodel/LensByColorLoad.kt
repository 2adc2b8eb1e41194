/*
 * Fetches one page of lenses for a colour id on the IO dispatcher and publishes the data or the
 * error message on the view model. Page 1 is stored in prefs under each colour id. On error, the
 * cached page for that colour replaces the response only when InternetCheck reports no connection.
 */
package com.zenvevel.kr.app.viewmodel

import com.zenvevel.kr.app.BlossomApplication
import com.zenvevel.kr.app.utils._other.InternetCheck
import com.zenvevel.kr.app.utils.usercase.UseCaseResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun LensViewModel.loadLensByColor(page: Int, colorId: Int, limit: Int, countryInt: Int) {

    val result = withContext(Dispatchers.IO) {
        lensRepository.getLensByColor(colorId, limit, countryInt, page)
    }

    showLoadingByColor.value = false
    if (result is UseCaseResult.Success) {
        lensByColorResponse.value = result.data

        // Only the first page is cached
        if (lensByColorResponse.value != null && page == 1) {
            BlossomApplication.prefs?.setLensByColor(colorId, result.data)
        }

    } else if (result is UseCaseResult.Error) {
        showErrorByColor.value = result.errorMessage

        // When offline, fall back to the cached list
        InternetCheck { isConnected ->
            if (!isConnected) {
                // If the cached entry is missing or its data is null, nothing is published and the
                // previous response stays in place.
                if (BlossomApplication.prefs?.getLensByColor(colorId)?.data != null) {
                    lensByColorResponse.value = BlossomApplication.prefs?.getLensByColor(colorId)
                }
            }
        }
    }
}
