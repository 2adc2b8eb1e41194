package com.zenvevel.kr.app.viewmodel

import com.zenvevel.kr.app.BlossomApplication

// When the check reports false, shows the cached category list if it has data.
internal fun LensViewModel.lensCategoryCacheCheck(): (Boolean) -> Unit =
    { available ->
        if (!available) {
            val cached = BlossomApplication.prefs?.listLensCategory
            // A cached entry with null data is skipped, leaving the current value unchanged.
            if (cached?.data != null) {
                lensCategoryResponse.value =
                    BlossomApplication.prefs?.listLensCategory
            }
        }
    }
