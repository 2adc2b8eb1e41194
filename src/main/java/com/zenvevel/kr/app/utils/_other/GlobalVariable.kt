/*
 * Keeps process-wide mutable state in one singleton that any code can read or replace. Nullable
 * fields start null, both lens flags start true, and finalBMP starts as a blank 200x200 bitmap.
 */
package com.zenvevel.kr.app.utils._other

import android.graphics.Bitmap
import android.net.Uri
import com.fenriro.sdk.manager.FenriroSdkManager
import com.zenvevel.kr.app.utils.help.FileHelper

object GlobalVariable {
    var mSdkManager: FenriroSdkManager? = null
    var unzipEffectHolderDTO: FileHelper.UnzipEffectHolderDTO?=null
    var videoUri: Uri?=null
    var isLeftLensEffect: Boolean = true
    var isRightLensEffect: Boolean = true
    var finalBMP: Bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
}
