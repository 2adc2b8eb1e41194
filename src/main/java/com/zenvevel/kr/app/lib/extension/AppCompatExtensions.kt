/*
 * Extends AppCompatActivity, from inside an object, with a media-scan broadcast for the public
 * Pictures directory and an auto-rotation check.
 */
package com.zenvevel.kr.app.lib.extension

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.provider.Settings
import androidx.appcompat.app.AppCompatActivity

object AppCompatExtensions {

    fun AppCompatActivity.sendBroadcastUtils() {
        sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).path)))
    }

    fun AppCompatActivity.isAutoRotationOff(): Boolean {
        // A missing setting defaults to 0, which counts as off.
        return Settings.System.getInt(contentResolver, Settings.System.ACCELEROMETER_ROTATION, 0) != 1
    }

}
