/*
 * Creates a GalleryFolderAdapter from the Android context held by the Koin scope. Its image loader
 * is a DefaultImageLoader built directly, not one looked up from the scope, so changing the
 * ImageLoader binding does not affect it.
 */
package com.zenvevel.kr.app

import com.zenvevel.imageloader.features.imageloader.DefaultImageLoader
import com.zenvevel.kr.app.adapter.gallery.GalleryFolderAdapter
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GalleryFolderAdapterProvider : (Scope, DefinitionParameters) -> GalleryFolderAdapter {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): GalleryFolderAdapter {
        return GalleryFolderAdapter(scope.androidContext(), DefaultImageLoader())
    }
}
