/*
 * Helpers for media output and effect loading. Activity extensions write a JPEG into a Pictures
 * subfolder named Constants.APP_NAME and announce files to the media scanner through broadcasts. A
 * loader turns each subdirectory of a folder into an Effect. Other helpers give a view a half-turn
 * animation and write a blank 200x200 PNG. The functions share no state, and the extensions need
 * an AppCompatActivity receiver only to send broadcasts.
 */
package com.zenvevel.kr.app.utils._other

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Environment
import android.util.Log
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.appcompat.app.AppCompatActivity
import com.fenriro.sdk.manager.FenriroSdkManager
import com.zenvevel.kr.app.model.Effect
import com.zenvevel.kr.app.utils.constant.Constants
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object EffectUtils {
    //Ask the media scanner to index the video so it is shown in the Gallery app
    fun AppCompatActivity.saveVideoToStorage(videoUri: Uri) {
        sendBroadcast(
            Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://$videoUri")
            )
        )
    }


    //Save image to local storage; false when it was not saved
    fun AppCompatActivity.saveImageToStorage(
        bitmap: Bitmap,
    ): Boolean {
        try {
            // The name is the current epoch millisecond count plus .jpg, so successive saves
            // normally get distinct files.
            val t = System.currentTimeMillis()
            val filename = "$t.jpg"
            val path = "${
                Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES
                ).path
                }/${Constants.APP_NAME}"

            // The result of mkdir is not checked, so a failure surfaces when the stream is opened
            // and is handled by the catch.
            if (!File(path).exists()) {
                File(path).mkdir()
            }

            val file = File("$path/$filename")
            file.setReadable(true)
            file.setWritable(true)
            val out = FileOutputStream(file)
            out.use {
                // Quality 100 is the highest JPEG setting, and use closes the stream once compress
                // returns.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
            }
            out.flush()
            out.close()
            // Tell the media scanner about the new file so that it is immediately available to the user.
            sendBroadcast(
                Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.parse(
                        "file://" + Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES
                        ).path
                                + "/${Constants.APP_NAME}/$filename"
                    )
                )
            )
            // True is returned only after the file is written and the scan broadcast is sent.
            return true
        } catch (e: Exception) {
            // Any failure, including a missing storage permission, is logged, no file is
            // announced, and the caller is told.
            e.message?.let { Log.e("Error: ", it) }
            return false
        }
    }



    /** Adds an Effect for each effect folder under path. */
    fun addEffectToList(
        path: String,
        effects: MutableList<Effect>
    ) {
        // Only directories are listed, then sorted by path, so effects are appended alphabetically
        // to the caller's list without clearing it. A missing or unreadable path makes listFiles
        // return null, and nothing is added. Each folder name fills both EffectFolder arguments.
        File(path).listFiles(File::isDirectory)?.sorted()?.forEach {
            effects.add(Effect(path, FenriroSdkManager.EffectFolder(it.name, it.name)))
        }
    }


    fun AppCompatActivity.startRotateCameraAnimation(view: View) {
        // Rotates from 0 to 180 degrees around the view's own centre (0.5 of its width and
        // height). Without fillAfter, the view returns to its original angle when the animation
        // ends.
        val animation = RotateAnimation(
            0f,
            180f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
            Animation.RELATIVE_TO_SELF,
            0.5f,
        )
        animation.duration = 300
        animation.interpolator = LinearInterpolator()
        view.startAnimation(animation)
    }


    /**
     * Writes a fully transparent 200x200 ARGB bitmap as a PNG to strPath/filename, recycling the
     * bitmap both after success and after an IOException.
     */
    fun createPngFile(strPath: String, filename: String?) {
        var bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
        try {
            val file = File(strPath, filename)
            FileOutputStream(file).use { out ->
                bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            }
            bitmap.recycle()
        } catch (ex: IOException) {
            bitmap.recycle()
            Log.e("combineImages", "problem combining images", ex)
        }

    }
}
