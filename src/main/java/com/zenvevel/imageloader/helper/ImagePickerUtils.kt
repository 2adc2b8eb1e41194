/*
 * Stateless helpers that classify picked media and label a video's length. The type checks look
 * only at the mime type string and the path and never open the file. getVideoDurationLabel reads
 * the file through MediaMetadataRetriever and turns any exception into a zero length.
 */
package com.zenvevel.imageloader.helper

import android.content.Context
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.webkit.MimeTypeMap
import com.zenvevel.imageloader.model.Image
import java.io.File
import java.net.URLConnection
import java.util.Locale

object ImagePickerUtils {

    private val VIDEO_EXTENSIONS = setOf("mp4", "m4v", "3gp", "3g2", "mkv", "webm", "mov", "avi", "ts", "mpg", "mpeg", "wmv", "flv")

    /** A video by the mime type MediaStore gave, otherwise by the file extension. */
    fun isVideoFormat(image: Image): Boolean {
        // A non-blank mime type settles the answer on its own, so "image/png" returns false even
        // for a file named clip.mp4.
        image.mimeType?.takeIf { it.isNotBlank() }?.let { return it.startsWith("video/", ignoreCase = true) }
        // The extension comes from the last path segment only, so "/a.b/clip" yields no extension
        // and returns false; "photo.JPG" becomes "jpg".
        val extension = image.path.substringAfterLast('/').substringAfterLast('.', "").lowercase(Locale.ROOT)
        if (extension.isEmpty()) return false
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
            ?: URLConnection.guessContentTypeFromName(image.path)
        // A mime type from either lookup decides, compared case-sensitively; the extension set is
        // used only when both lookups return null.
        return mimeType?.startsWith("video/") ?: (extension in VIDEO_EXTENSIONS)
    }

    internal fun isGifFormat(path: String, mimeType: String? = null): Boolean =
        mimeType.equals("image/gif", ignoreCase = true) || path.endsWith(".gif", ignoreCase = true)

    /**
     * The video's length as mm:ss (hh:mm:ss from one hour); "00:00" when the file cannot be read.
     */
    fun getVideoDurationLabel(context: Context, file: File): String {
        val millis = try {
            val retriever = MediaMetadataRetriever()
            try {
                retriever.setDataSource(context, Uri.fromFile(file))
                retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
            } finally {
                // Release errors are swallowed so they cannot replace the duration already read or
                // the exception being handled.
                runCatching { retriever.release() }
            }
        } catch (e: Exception) {
            0L
        }
        // For 3,725,000 ms this gives second 5, minute 2 and hour 1, so "01:02:05"; 125,000 ms
        // gives "02:05".
        val second = millis / 1000 % 60
        val minute = millis / (1000 * 60) % 60
        val hour = millis / (1000 * 60 * 60)
        return if (hour > 0) {
            String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second)
        } else {
            String.format(Locale.US, "%02d:%02d", minute, second)
        }
    }
}
