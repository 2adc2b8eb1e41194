/*
 * Display style passed to loadImage; DefaultImageLoader center-crops only FOLDER.
 */
package com.zenvevel.imageloader.features.imageloader

enum class ImageType {
    GALLERY, FOLDER
}
