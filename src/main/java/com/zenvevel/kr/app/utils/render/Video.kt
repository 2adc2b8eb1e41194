package com.zenvevel.kr.app.utils.render

import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import com.zenvevel.kr.app.utils._other.GlobalVariable
import com.zenvevel.kr.app.utils.constant.Constants
import com.zenvevel.kr.app.utils.help.FileHelper
import com.zenvevel.kr.app.utils.permission.CheckPermission
import java.io.File

object Video{

    /** Starts recording into the primary external media folder; false when it did not start. */
    fun AppCompatActivity.startVideoRecord(): Boolean {
        // A null file name skips recording entirely.
        val fileName = FileHelper.getTimeBasedFileName(Constants.VIDEO_EXT)
        if (fileName != null) {
            // The first entry is the primary external media volume. It may be null when that
            // storage is unavailable.
            val directory: File? = externalMediaDirs[0]
            if (directory != null) {
                directory.mkdirs()

                val video = File(directory, fileName)
                try {
                    // If mSdkManager is null, nothing is recorded and no error is raised. Without
                    // the audio permission, it records with no sound.
                    GlobalVariable.mSdkManager?.startVideoRecording(
                        FileHelper.getWatermarkFileName(video.path),
                        CheckPermission.isRecordAudioPermissionGranted(),
                        null,
                        1.0f
                    )
                    return true
                }catch (e:Exception){
                    // Failures are logged, and the caller is told that recording did not start.
                    Log.d("tempVideo", e.message.toString())
                }


            }
        }
        return false
    }
}
