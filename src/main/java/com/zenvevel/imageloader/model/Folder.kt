package com.zenvevel.imageloader.model

/**
 * A directory (MediaStore bucket) and the images found in it, newest first.
 */
data class Folder(var folderName: String, val images: ArrayList<Image> = ArrayList()) {
    /** Number of images in the folder. */
    val size: Int get() = images.size
}
