/*
 * Gates GalleryActivity's loadGallery behind the READ_EXTERNAL_STORAGE runtime permission. The
 * check loads at once if granted, hands the activity's rationale a request object, or asks the
 * system directly. The activity must forward its result here so request code 0 resolves to load,
 * denied or never-ask-again.
 */
package com.zenvevel.kr.app.ui.gallery

import androidx.core.app.ActivityCompat
import java.lang.ref.WeakReference
import permissions.dispatcher.PermissionRequest
import permissions.dispatcher.PermissionUtils

private const val REQUEST_LOADGALLERY = 0

private val PERMISSION_LOADGALLERY = arrayOf("android.permission.READ_EXTERNAL_STORAGE")

fun GalleryActivity.loadGalleryWithPermissionCheck() {
    if (PermissionUtils.hasSelfPermissions(this, *PERMISSION_LOADGALLERY)) {
        loadGallery()
    } else {
        // The system returns true here only after an earlier refusal, and then proceed or cancel
        // on the request object decides what happens next.
        if (PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_LOADGALLERY)) {
            showRationaleToLoadGallery(GalleryActivityLoadGalleryPermissionRequest(this))
        } else {
            ActivityCompat.requestPermissions(this, PERMISSION_LOADGALLERY, REQUEST_LOADGALLERY)
        }
    }
}

fun GalleryActivity.onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
    when (requestCode) {
        REQUEST_LOADGALLERY -> {
            if (PermissionUtils.verifyPermissions(*grantResults)) {
                loadGallery()
            } else {
                // After a refusal, a false rationale flag means the user chose not to be asked
                // again.
                if (!PermissionUtils.shouldShowRequestPermissionRationale(this, *PERMISSION_LOADGALLERY)) {
                    onLoadGalleryNeverAskAgain()
                } else {
                    onLoadGalleryDenied()
                }
            }
        }
    }
}

private class GalleryActivityLoadGalleryPermissionRequest(target: GalleryActivity) : PermissionRequest {
    /**
     * Held weakly so a pending rationale does not keep a finished activity alive, and both actions
     * do nothing once it is gone.
     */
    private val weakTarget: WeakReference<GalleryActivity> = WeakReference(target)

    override fun proceed() {
        val target = weakTarget.get() ?: return
        ActivityCompat.requestPermissions(target, PERMISSION_LOADGALLERY, REQUEST_LOADGALLERY)
    }

    override fun cancel() {
        val target = weakTarget.get() ?: return
        target.onLoadGalleryDenied()
    }
}
