package com.zenvevel.kr.app.testutil

import android.content.ContentValues
import android.content.Context
import android.provider.MediaStore
import java.io.File
import java.util.concurrent.atomic.AtomicLong

/**
 * Puts device images and videos into the MediaStore of a Robolectric test (SDK 29 and up).
 *
 * Robolectric answers the authority "media" with its own org.robolectric.fakes.FakeMediaProvider
 * (SQLite "files" table, registered without any set-up). Its insert refuses _data, drops
 * media_type, invents the file path and sets bucket_display_name to the top directory of
 * relative_path, so each row is inserted with a name and mime type and then completed with an
 * update on the row's uri (update takes any column), as the real MediaProvider would fill it.
 * Rows added later get a later date_added, so they come first in a "date_added DESC" query.
 */
@Suppress("DEPRECATION") // _data is the column the app reads
object MediaStoreTestData {

    /**
     * Each add takes the next value. Atomic, so adds from different threads still get distinct,
     * increasing date_added values.
     */
    private val clock = AtomicLong(1_600_000_000L)

    /** Adds an image row whose _data is [path]; returns its MediaStore id. */
    fun addImage(context: Context, path: String, mimeType: String = "image/jpeg"): Long =
        add(context, path, mimeType, video = false)

    /** Adds a video row whose _data is [path]; returns its MediaStore id. */
    fun addVideo(context: Context, path: String, mimeType: String = "video/mp4"): Long =
        add(context, path, mimeType, video = true)

    private fun add(context: Context, path: String, mimeType: String, video: Boolean): Long {
        val file = File(path)
        val resolver = context.contentResolver
        val collection = if (video) MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        else MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        // The insert carries only the columns the fake accepts. _data and media_type come in the
        // update below.
        val row = resolver.insert(collection, ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, file.name)
            put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            // The fake only accepts videos under DCIM, Movies or Pictures.
            put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/")
        }) ?: error("MediaStore insert failed for $path")
        val parent = file.parentFile
        // The update is on the row's own uri. It sets what the insert dropped or invented.
        resolver.update(row, ContentValues().apply {
            put(MediaStore.MediaColumns.DATA, file.path)
            put(
                MediaStore.Files.FileColumns.MEDIA_TYPE,
                if (video) MediaStore.Files.FileColumns.MEDIA_TYPE_VIDEO else MediaStore.Files.FileColumns.MEDIA_TYPE_IMAGE
            )
            // If the path has no parent directory, the bucket name and id are null.
            put(MediaStore.MediaColumns.BUCKET_DISPLAY_NAME, parent?.name)
            // Files in one directory share a bucket id, since it is the hash of the lowercased
            // parent path. For example, a.jpg and b.mp4 both hash "/sdcard/dcim/camera".
            put(MediaStore.MediaColumns.BUCKET_ID, parent?.path?.lowercase()?.hashCode()?.toString())
            put(MediaStore.MediaColumns.DATE_ADDED, clock.incrementAndGet())
        }, null, null)
        // The row uri ends in the new id, for example ".../video/media/7" gives 7.
        return row.lastPathSegment!!.toLong()
    }
}
