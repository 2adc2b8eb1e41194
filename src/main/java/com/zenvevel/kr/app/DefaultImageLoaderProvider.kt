/*
 * Supplies the ImageLoader binding as a new DefaultImageLoader on every invoke, ignoring the scope
 * and the parameters, so anything that asks for ImageLoader gets this implementation.
 */
package com.zenvevel.kr.app

import com.zenvevel.imageloader.features.imageloader.DefaultImageLoader
import com.zenvevel.imageloader.features.imageloader.ImageLoader
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DefaultImageLoaderProvider : (Scope, DefinitionParameters) -> ImageLoader {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ImageLoader {
        return DefaultImageLoader()
    }
}
