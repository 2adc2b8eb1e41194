/*
 * Fetches a lens image over HTTP on the IO dispatcher, writes it into the lensImage folder under
 * Constants.BASE_RESOURCE, saves it again as a bitmap through UIUtils and records that path in
 * localImageLink. The entity goes on to addLenLocalById only when that save succeeds, and with
 * isApply set it is then published and reloaded. Any exception ends the coroutine and posts its
 * message to showError.
 */
package com.zenvevel.kr.app.viewmodel

import android.graphics.BitmapFactory
import com.zenvevel.kr.app.entity.LensEntity
import com.zenvevel.kr.app.utils._other.UIUtils
import com.zenvevel.kr.app.utils.constant.Constants
import com.zenvevel.kr.app.utils.help.FileHelper
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.net.URL
import java.net.URLConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

// Downloads the lens image into the local resource folder and, once saved, stores the lens locally.
internal fun LensViewModel.downloadImageBody(scope: CoroutineScope, lensEntity: LensEntity, isApply: Boolean) {
    // The launch returns at once, so callers learn the outcome only through addLenLocalById or
    // showError.
    scope.launch(Dispatchers.IO) {
        try{
            val imageUrl = "http://lens-images.example:8014/" + lensEntity.image
            val url = URL(imageUrl)
            val connection: URLConnection = url.openConnection()
            connection.connect()
            val lengthOfFile = connection.contentLength
            // A response without a length (-1, e.g. chunked) takes BufferedInputStream's default size.
            val input: InputStream = BufferedInputStream(url.openStream(), if (lengthOfFile > 0) lengthOfFile else 8192)
            val fileName= UIUtils.splitLastStrContent(lensEntity.image)
            val fileParent = Constants.BASE_RESOURCE + "lensImage"
            val folder = File(fileParent)
            // mkdir creates only the last folder level, so BASE_RESOURCE itself must already exist
            // for the write below to succeed.
            if (!folder.exists()){
                folder.mkdir()
            }
            val parentDir = folder.canonicalFile
            val targetFile = File(parentDir, fileName.toString()).canonicalFile
            // Canonical paths resolve '..' segments, so an image name that leads outside lensImage
            // stops the download before anything is written.
            if (targetFile.parentFile != parentDir) {
                input.close()
                return@launch
            }
            FileHelper.createPngFile(fileParent,fileName)
            var pngFile = File(fileParent, fileName.toString())
            if (!pngFile.exists()){
                pngFile.mkdir()
            }
            val output = FileOutputStream(pngFile)
            var count: Int
            val data = ByteArray(1024)
            // Copies in 1024-byte chunks until read returns -1 at the end of the stream.
            while (run {
                    count = input.read(data)
                    count
                } != -1) {
                output.write(data, 0, count)
            }
            BitmapFactory.decodeByteArray(data, 0, data.size)
            output.flush()
            output.close()
            input.close()
            pngFile = File(fileParent, fileName.toString())
            UIUtils.getBitmap(pngFile)
            val rotatedBitmap = UIUtils.rotate(UIUtils.getBitmap(pngFile), 0F)
            // The path is assigned before saving, so it stays set on the entity even when
            // saveImage returns false.
            lensEntity.localImageLink = fileParent+"/" +fileName
            if (UIUtils.saveImage(rotatedBitmap, lensEntity.localImageLink.toString())){
                addLenLocalById(lensEntity,isApply)
            }
        }catch (e:Exception){
            showError.postValue(e.message ?: "")
        }

    }
}
