package com.zenvevel.imageloader.features.imageloader

import android.graphics.drawable.ColorDrawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.zenvevel.imageloader.model.Image
import java.io.File

/**
 * Loads the image file (for a video, a frame of it) into the view with Glide. Folder thumbnails are
 * center-cropped; gallery images keep the view's own scale type.
 */
class DefaultImageLoader : ImageLoader {
    override fun loadImage(image: Image, imageView: ImageView, imageType: ImageType) {
        // The same flat color shows while loading and when the file cannot be decoded, so a failed
        // load looks like an empty tile.
        val options = RequestOptions()
            .placeholder(ColorDrawable(PLACEHOLDER_COLOR))
            .error(ColorDrawable(PLACEHOLDER_COLOR))
        Glide.with(imageView)
            .load(File(image.path))
            .apply(if (imageType == ImageType.FOLDER) options.centerCrop() else options)
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(imageView)
    }

    private companion object {
        /**
         * Opaque ARGB. toInt() is needed because the literal exceeds Int.MAX_VALUE and is typed
         * Long.
         */
        const val PLACEHOLDER_COLOR = 0xFFE0E0E0.toInt()
    }
}
