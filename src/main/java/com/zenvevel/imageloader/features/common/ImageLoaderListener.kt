package com.zenvevel.imageloader.features.common

import com.zenvevel.imageloader.model.Folder
import com.zenvevel.imageloader.model.Image

/**
 * Result of DefaultImageFileLoader.loadDeviceImages; called on the loader's background thread.
 */
interface ImageLoaderListener {
    /** folders is null when the load was not in folder mode. */
    fun onImageLoaded(images: List<Image>?, folders: List<Folder>?)

    /**
     * Not called for an aborted load, which ends with no callback at all.
     */
    fun onFailed(throwable: Throwable)
}
