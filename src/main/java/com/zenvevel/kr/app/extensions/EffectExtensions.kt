/*
 * Maps UI actions onto shared effect state and outside links. A progress value for one beauty
 * effect type is scaled into the shared EffectBeauty alpha map, and the matching change method is
 * then called with the selected lips detail. A link click is checked for connectivity and content
 * before an outside viewer is started; otherwise a toast reports why. Neither function keeps state
 * of its own.
 */
package com.zenvevel.kr.app.extensions

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast

import com.zenvevel.kr.app.R
import com.zenvevel.kr.app.model.lips.LipsDetail
import com.zenvevel.kr.app.utils._other.UIUtils
import com.zenvevel.kr.app.utils.effect.EffectBeauty
import com.zenvevel.kr.app.utils.enums.EffectBeautyType

object EffectExtensions {

    /**
     * The slider value is divided by 100f, so 0..100 becomes 0.0..1.0; for example, 40 stores 0.4f
     * under that type's key. The value is written before the change method runs, so it is already
     * in the map by then. Types without a branch change nothing.
     */
    fun opacityEffectProgressOnProgressed(
        effectBeautyType: EffectBeautyType,
        progress: Int,
        lipsSelectedEffect: LipsDetail
    ) {
        when (effectBeautyType) {
            EffectBeautyType.AUTO -> {
                EffectBeauty.retouchAlphaValue["Auto"] = progress / 100f
                EffectBeauty.changeEffectAuto(true, lipsSelectedEffect)
            }
            EffectBeautyType.BRIGHT -> {
                EffectBeauty.retouchAlphaValue["Bright"] = progress / 100f
                EffectBeauty.changeEffectBright(true, lipsSelectedEffect)
            }
            EffectBeautyType.SMOOTH -> {
                EffectBeauty.retouchAlphaValue["Smooth"] = progress / 100f
                EffectBeauty.changeEffectSmooth(true, lipsSelectedEffect)
            }
            EffectBeautyType.EYES -> {
                EffectBeauty.retouchAlphaValue["Eyes"] = progress / 100f
                EffectBeauty.changeEffectEyes(true, lipsSelectedEffect)
            }
            EffectBeautyType.SHAPE -> {
                EffectBeauty.retouchAlphaValue["Shape"] = progress / 100f
                EffectBeauty.changeEffectShape(true, lipsSelectedEffect)
            }
            else -> {}
        }
    }

    /**
     * Opens the link outside the app, but only when online and the link is neither null nor empty;
     * otherwise a short toast explains why nothing opened. True when the link was opened.
     */
    fun onClickToInfo(context: Context, link: String? = null): Boolean {
        if (UIUtils.isOnline(context)) {
            if (link != "" && link != null) {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)).apply {
                    // NEW_TASK is needed because the context passed in may not be an Activity, and
                    // starting an activity from a non-Activity context requires this flag.
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                })
                return true
            } else {
                Toast.makeText(context, context.getString(R.string.notification_no_information), Toast.LENGTH_SHORT).show()
            }
        } else {
            Toast.makeText(context, context.getString(R.string.notification_check_connect), Toast.LENGTH_SHORT).show()
        }
        return false
    }

}
