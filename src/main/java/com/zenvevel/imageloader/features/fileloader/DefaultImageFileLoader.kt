package com.zenvevel.imageloader.features.fileloader

import android.content.Context
import android.database.Cursor
import android.provider.MediaStore
import com.zenvevel.imageloader.features.common.ImageLoaderListener
import com.zenvevel.imageloader.helper.ImagePickerUtils
import com.zenvevel.imageloader.model.Folder
import com.zenvevel.imageloader.model.Image
import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Reads the device's images (and videos when asked) from MediaStore on a single background thread
 * and reports them, newest first, to an ImageLoaderListener on that thread.
 */
@Suppress("DEPRECATION") // MediaStore's DATA column still carries the file path the callers need.
class DefaultImageFileLoader(context: Context) {

    /**
     * Keeps the application context so the loader thread holds no Activity. It falls back to the
     * given context when that is null.
     */
    private val context: Context = context.applicationContext ?: context
    private var executor: ExecutorService? = null

    /**
     * Queries MediaStore.Files for images, images and videos, or only videos (by media_type). Rows
     * with no path, paths in [exclude] and, unless [includeAnimation], GIFs are skipped. In folder
     * mode the images are grouped by their directory (named after the MediaStore bucket), otherwise
     * the listener gets null folders.
     */
    fun loadDeviceImages(
        isFolderMode: Boolean,
        onlyVideo: Boolean,
        includeVideo: Boolean,
        includeAnimation: Boolean,
        exclude: ArrayList<File>,
        listener: ImageLoaderListener
    ) {
        // Copied on the calling thread, so later changes to the caller's list do not reach the
        // running load.
        val excluded = ArrayList(exclude)
        getExecutor().execute {
            try {
                load(isFolderMode, onlyVideo, includeVideo, includeAnimation, excluded, listener)
            } catch (e: InterruptedException) {
                // Aborted: no callback.
            } catch (e: Exception) {
                // After an abort, failures caused by the interrupt are not reported.
                if (!Thread.currentThread().isInterrupted) listener.onFailed(e)
            }
        }
    }

    /** Stops a running load (its listener is not called) and drops queued ones. */
    @Synchronized
    fun abortLoadImages() {
        // shutdownNow interrupts the running load, which stops at its next row. The next load
        // creates a new executor.
        executor?.shutdownNow()
        executor = null
    }

    @Synchronized
    private fun getExecutor(): ExecutorService =
        executor ?: Executors.newSingleThreadExecutor().also { executor = it }

    private fun load(
        isFolderMode: Boolean,
        onlyVideo: Boolean,
        includeVideo: Boolean,
        includeAnimation: Boolean,
        exclude: List<File>,
        listener: ImageLoaderListener
    ) {
        val type = MediaStore.Files.FileColumns.MEDIA_TYPE
        val image = MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
        val video = MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO
        val selection = when {
            onlyVideo -> "$type=$video"
            includeVideo -> "$type=$image OR $type=$video"
            else -> "$type=$image"
        }
        val uri = MediaStore.Files.getContentUri("external")
        val cursor = context.contentResolver.query(
            uri, PROJECTION, selection, null, "${MediaStore.MediaColumns.DATE_ADDED} DESC"
        ) ?: throw NullPointerException("MediaStore returned no cursor for $uri")

        val images = ArrayList<Image>()
        val folders = LinkedHashMap<String, Folder>()
        cursor.use {
            while (it.moveToNext()) {
                if (Thread.currentThread().isInterrupted) return
                val path = it.string(MediaStore.MediaColumns.DATA)?.takeIf { p -> p.isNotEmpty() } ?: continue
                val file = File(path)
                // File equality compares path strings, so an excluded file must be given in the
                // same form as MediaStore's path.
                if (file in exclude) continue
                val mimeType = it.string(MediaStore.MediaColumns.MIME_TYPE)
                if (!includeAnimation && ImagePickerUtils.isGifFormat(path, mimeType)) continue

                val name = it.string(MediaStore.MediaColumns.DISPLAY_NAME)
                    ?: it.string(MediaStore.MediaColumns.TITLE) ?: file.name
                val item = Image(it.getLong(it.getColumnIndexOrThrow(MediaStore.MediaColumns._ID)), name, path, mimeType)
                images.add(item)

                if (isFolderMode) {
                    val parent = file.parentFile
                    val folderName = it.string(MediaStore.Images.Media.BUCKET_DISPLAY_NAME)
                        ?: parent?.name?.takeIf { n -> n.isNotEmpty() } ?: DEFAULT_FOLDER_NAME
                    // Keyed by directory, so two folders sharing a bucket name stay apart.
                    // Insertion order puts the newest image's folder first.
                    folders.getOrPut(parent?.path ?: folderName) { Folder(folderName) }.images.add(item)
                }
            }
        }
        // Checked again so that a load aborted after the last row gets no callback.
        if (Thread.currentThread().isInterrupted) return
        listener.onImageLoaded(images, if (isFolderMode) folders.values.toList() else null)
    }

    /**
     * A column the cursor lacks reads as null instead of throwing.
     */
    private fun Cursor.string(column: String): String? =
        getColumnIndex(column).takeIf { it >= 0 }?.let { getString(it) }

    private companion object {
        const val DEFAULT_FOLDER_NAME = "SDCARD"
        val PROJECTION = arrayOf(
            MediaStore.MediaColumns._ID,
            MediaStore.MediaColumns.DISPLAY_NAME,
            MediaStore.MediaColumns.TITLE,
            MediaStore.MediaColumns.DATA,
            MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
            MediaStore.MediaColumns.MIME_TYPE
        )
    }
}
