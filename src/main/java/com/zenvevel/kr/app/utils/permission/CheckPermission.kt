/*
 * Checks and requests Android runtime permissions for the camera, audio recording and external
 * storage. Each single check compares ActivityCompat.checkSelfPermission for one permission with
 * PERMISSION_GRANTED, and the combined checks AND those results together. requestPermission maps a
 * PermissionEnum to its permission array and request code. checkAndRequestPermission checks first
 * and requests only in the storage cases. The answer to a request arrives later through the
 * activity's permission result callback, not from these methods.
 */
package com.zenvevel.kr.app.utils.permission

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import com.zenvevel.kr.app.BlossomApplication
import com.zenvevel.kr.app.utils.constant.Constants
import com.zenvevel.kr.app.utils.enums.PermissionEnum

object CheckPermission {

    /**
     * Used only inside the combined camera-and-audio checks below.
     */
    private fun isRecordAudioPermission(activity: Activity): Boolean =
        ActivityCompat.checkSelfPermission(
            activity,
            Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED

    private fun isCameraPermission(activity: Activity): Boolean =
        ActivityCompat.checkSelfPermission(
            activity,
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED

    fun isWriteExternalPermission(activity: Activity): Boolean =
        ActivityCompat.checkSelfPermission(
            activity,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED

    fun isReadExternalPermission(activity: Activity): Boolean =
        ActivityCompat.checkSelfPermission(
            activity,
            Manifest.permission.READ_EXTERNAL_STORAGE
        ) == PackageManager.PERMISSION_GRANTED

    /**
     * Checks against the application instance rather than an activity, so it can be called without
     * an Activity at hand, for any permission string.
     */
    fun checkSelfPermission(permission: String): Boolean =
        ActivityCompat.checkSelfPermission(
            BlossomApplication.instance,
            permission
        ) == PackageManager.PERMISSION_GRANTED

    /**
     * Both must be granted, so having only one of them still gives false.
     */
    fun isReadWritePermission(activity: Activity): Boolean =
        (isReadExternalPermission(activity) && isWriteExternalPermission(activity))

    fun isCameraAudioPermission(activity: Activity): Boolean =
        (isRecordAudioPermission(activity) && isCameraPermission(activity))

    /**
     * The && chain short-circuits, so the first denied permission stops the remaining checks.
     */
    fun isCameraAudioReadPermission(activity: Activity): Boolean =
        (isRecordAudioPermission(activity) && isCameraPermission(activity) && isReadExternalPermission(
            activity
        ))

    /**
     * Asks for every permission in the set, even ones already granted. The Constants request code
     * is handed back in the activity's permission result callback so the answer can be matched to
     * this request.
     */
    fun requestPermission(activity: Activity, permission: PermissionEnum) {
        when (permission) {
            PermissionEnum.CAMERA_AUDIO ->
                ActivityCompat.requestPermissions(
                    activity, arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO
                    ), Constants.REQUEST_CAMERA_AUDIO_PERMISSION
                )
            PermissionEnum.READ ->
                ActivityCompat.requestPermissions(
                    activity,
                    arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                    Constants.REQUEST_READ_PERMISSION
                )
            PermissionEnum.WRITE ->
                ActivityCompat.requestPermissions(
                    activity,
                    arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    Constants.REQUEST_WRITE_PERMISSION
                )
            PermissionEnum.READ_WRITE ->
                ActivityCompat.requestPermissions(
                    activity, arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ), Constants.REQUEST_READ_WRITE_PERMISSION
                )
            PermissionEnum.CAMERA_AUDIO_READ ->
                ActivityCompat.requestPermissions(
                    activity, arrayOf(
                        Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_EXTERNAL_STORAGE
                    ), Constants.REQUEST_CAMERA_AUDIO_READ_PERMISSION
                )
        }
    }

    /** Returns true if already granted; otherwise requests it and returns false. */
    fun checkAndRequestPermission(activity: Activity, permission: PermissionEnum): Boolean {
        // Only the three storage cases are checked here. CAMERA_AUDIO and CAMERA_AUDIO_READ fall
        // to else and return false without checking or requesting anything.
        return when (permission) {
            PermissionEnum.READ -> if (!isReadExternalPermission(activity)) {
                requestPermission(activity, permission)
                false
            } else true
            PermissionEnum.WRITE -> if (!isWriteExternalPermission(activity)) {
                requestPermission(activity, permission)
                false
            } else true
            // If only one of read or write is missing, both are still requested.
            PermissionEnum.READ_WRITE -> if (!isReadWritePermission(activity)) {
                requestPermission(activity, permission)
                false
            } else true
            else -> false
        }
    }

    /**
     * Below API 23 (Marshmallow), permissions are granted at install time, so there is nothing to
     * check at run time.
     */
    fun isRecordAudioPermissionGranted(): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkSelfPermission(Manifest.permission.RECORD_AUDIO)
        } else {
            true
        }
}
