package com.zenvevel.kr.app.viewmodel

import com.zenvevel.kr.app.BlossomApplication

// When the check reports false, shows the cached color list if it has data.
internal fun LensViewModel.lensColorCacheCheck(): (Boolean) -> Unit =
    { available ->
        if (!available) {
            val lensColor = BlossomApplication.prefs?.listLensColor
            // Only a cached entry with non-null data replaces the current value.
            if (lensColor?.data != null) {
                lensColorResponse.value =
                    BlossomApplication.prefs?.listLensColor
            }
        }
    }
