/*
 * Collects file and view helpers used from activities. Saved photos go as JPEG into a Blossom
 * folder on external storage, and both photos and the recorded video are announced with a
 * media-scanner broadcast. Effect archives are unzipped on a background thread, the request is
 * kept in GlobalVariable.unzipEffectHolderDTO, and the extracted effects reach EffectUtils on the
 * UI thread. Other helpers rotate bitmaps, write a blank PNG, build file names and slide views
 * vertically.
 */
package com.zenvevel.kr.app.utils.help

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.os.Environment
import android.util.Log
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.zenvevel.kr.app.model.Effect
import com.zenvevel.kr.app.utils._other.EffectUtils
import com.zenvevel.kr.app.utils._other.GlobalVariable
import com.zenvevel.kr.app.utils._other.UIUtils
import ir.mahdi.mzip.zip.ZipArchive
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.util.Date

object FileHelper {
    fun AppCompatActivity.saveImageToStorage(bitmap: Bitmap) {
        // Names come from the current time in milliseconds.
        val fileName = System.currentTimeMillis().toString() + ".jpg"
        var mainDir: String
        try {
            mainDir =
                Environment.getExternalStorageDirectory().path + "/Blossom"
            if (!File(mainDir).exists()) {
                File(mainDir).mkdir()
            }
            val filePath = File("$mainDir/$fileName")
            filePath.setReadable(true)
            filePath.setWritable(true)
            val fileOutputStream = FileOutputStream(filePath)
            // use closes the stream once compress returns; quality 100 is the highest JPEG
            // setting.
            fileOutputStream.use { out ->
                bitmap.compress(
                    Bitmap.CompressFormat.JPEG,
                    100,
                    out
                )
            }
            fileOutputStream.flush()
            fileOutputStream.close()
            val uri = Uri.parse(
                "file://" + Environment.getExternalStorageDirectory()
                    .path + "/Blossom/" + fileName
            )
            // The scan broadcast lets the media store index the new file.
            val fileScanIntent =
                Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri)
            sendBroadcast(fileScanIntent)
        } catch (e: Exception) {
            e.message?.let { Log.e("Error: ", it) }
        }
    }

    fun AppCompatActivity.saveVideoToStorage() {
        // videoUri is treated as a plain path, since the file scheme is prepended.
        val uri = Uri.parse("file://${GlobalVariable.videoUri}")
        val fileScanIntent =
            Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri)
        sendBroadcast(fileScanIntent)
    }


    /**
     * Returns a new filtered bitmap; a 90-degree turn of 1920x1080 gives 1080x1920.
     */
    fun Bitmap.rotate(degrees: Float) =
        Bitmap.createBitmap(
            this,
            0,
            0,
            this.width,
            this.height,
            Matrix().apply { postRotate(degrees); },
            true
        )

    /**
     * The request is stored globally before the thread starts; effects must be a MutableList at
     * runtime, or the cast on the UI thread throws.
     */
    private fun onUnzip(
        activity: Activity,
        pathToEffect: String,
        destinationPath: String, effects: List<Effect>
    ) {

        GlobalVariable.unzipEffectHolderDTO =
            UnzipEffectHolderDTO(pathToEffect, destinationPath, effects)
        Thread {
            // Runs off the UI thread; addEffectToList is posted only after unzip returns, so it
            // sees the extracted files.
            ZipArchive.unzip(pathToEffect, destinationPath, "")
            activity.runOnUiThread {
                EffectUtils.addEffectToList(destinationPath, effects as MutableList<Effect>)
            }
        }.start()
    }

    fun AppCompatActivity.unzipEffectToFolder(pathToEffect: String, destinationPath: String, effects: List<Effect>) {
        onUnzip(this,pathToEffect,destinationPath,effects)
    }

    class UnzipEffectHolderDTO(
        val pathToEffect: String,
        val destinationPath: String, val effects: List<Effect>
    )

    /**
     * finalBMP is recycled on success and on IOException, so it must not be drawn after this
     * returns.
     */
    fun createPngFile(strPath: String, filename: String?) {
        try {
            // Writes a blank 200x200 transparent PNG and closes the stream.
            val os: OutputStream = FileOutputStream(File(strPath, filename))
            GlobalVariable.finalBMP =
                Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
            GlobalVariable.finalBMP.compress(Bitmap.CompressFormat.PNG, 100, os)
            os.close()
            GlobalVariable.finalBMP.recycle()
        } catch (e: IOException) {
            GlobalVariable.finalBMP.recycle()
            Log.e("combineImages", "problem combining images", e)
        }
    }

    fun getTimeBasedFileName(extension: String?): String {
        // The extension is appended as given, so pass it with its dot, for example ".mp4".
        return UIUtils.TIME_BASED_FILE_NAME_FORMAT.format(Date()) + extension
    }

    fun getWatermarkFileName(fileName: String): String {
        // The last dot splits the name: a.b.png becomes a.b_watermark.png; a name without a dot
        // makes substring throw.
        val extensionIndex = fileName.lastIndexOf(".")
        val name = fileName.substring(0, extensionIndex)
        val extension = fileName.substring(extensionIndex)
        return "${name}_watermark$extension"
    }

    /**
     * Slides a view in from, or out past, the screen bottom over 300 ms; only hiding calls
     * endAnimation, when the slide ends.
     */
    fun startAnimationTranslationView(view: View, isShow: Boolean, endAnimation: (() -> Unit)?) {
        val animator: ObjectAnimator
        if (isShow) {
            // Showing first places the view at the screen bottom, hiding at its resting place
            // above it, before animating translationY.
            view.y = UIUtils.screenHeight.toFloat()
            animator = ObjectAnimator.ofFloat(view, "translationY", 0f)
            animator.duration = 300
            animator.start()
        } else {
            view.y = UIUtils.screenHeight - view.height.toFloat()
            // Hiding slides the view to a full screen height below its layout position.
            animator = ObjectAnimator.ofFloat(view, "translationY", UIUtils.screenHeight.toFloat())
            animator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator?) {
                }

                override fun onAnimationEnd(animation: Animator?) {
                    endAnimation?.invoke()
                }

                override fun onAnimationCancel(animation: Animator?) {
                }

                override fun onAnimationStart(animation: Animator?) {
                }

            })
            animator.duration = 300
            animator.start()
            // The view is made visible even when hiding, so the slide out can be seen.
            view.visibility = View.VISIBLE
        }
    }


}
