/*
 * Creates a GalleryAdapter from the Koin Android context and a DefaultImageLoader constructed
 * right here. The adapter therefore does not receive the ImageLoader that the scope could resolve.
 */
package com.zenvevel.kr.app

import com.zenvevel.imageloader.features.imageloader.DefaultImageLoader
import com.zenvevel.kr.app.adapter.gallery.GalleryAdapter
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GalleryAdapterProvider : (Scope, DefinitionParameters) -> GalleryAdapter {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): GalleryAdapter {
        return GalleryAdapter(scope.androidContext(), DefaultImageLoader())
    }
}
