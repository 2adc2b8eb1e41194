/*
 * Contract for drawing an Image into an ImageView, styled by ImageType.
 */
package com.zenvevel.imageloader.features.imageloader

import android.widget.ImageView
import com.zenvevel.imageloader.model.Image

interface ImageLoader {
    fun loadImage(image: Image, imageView: ImageView, imageType: ImageType)
}
