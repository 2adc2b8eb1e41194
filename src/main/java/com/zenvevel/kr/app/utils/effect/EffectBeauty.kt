/*
 * Drives the beauty retouch and lip colour of the SDK's current effect. The singleton keeps three
 * maps: fixed default parameters, the parameter set last built, and slider strengths keyed Auto,
 * Bright, Smooth, Eyes and Shape. Each changeEffect call rebuilds the parameters from the
 * defaults, overrides its own keys, serialises them to JSON and hands them to the effect's JS
 * side, either as a live update or after loading a base effect when nothing has been loaded yet,
 * then applies the lip colour. The Auto path sends only the bare strength as text, and
 * resetValueBeautyEffect restores the strengths and removes the retouch.
 */
package com.zenvevel.kr.app.utils.effect

import android.graphics.Color
import com.fenriro.sdk.manager.FenriroSdkManager
import com.zenvevel.kr.app.BlossomApplication
import com.zenvevel.kr.app.model.lips.LipsDetail
import com.zenvevel.kr.app.utils._other.GlobalVariable
import com.zenvevel.kr.app.utils._other.UIUtils
import com.zenvevel.kr.app.utils.constant.Constants.HEX_COLOR_WHITE
import com.zenvevel.kr.app.utils.enums.EffectBeautyType
import org.json.JSONArray
import org.json.JSONObject
import java.io.File

object EffectBeauty {
    /**
     * Filled once in init; every change copies it, so one slider's edit never carries into another
     * slider's call.
     */
    var defaultParaRetouch = mutableMapOf<String, Any?>()
    /**
     * Replaced wholesale on each change; values are Any? so that floats, ints and missing
     * strengths can all go into the JSON.
     */
    var paraRetouch = mutableMapOf<String, Any?>()
    /**
     * Slider strengths read by the changeEffect methods and restored by resetValueBeautyEffect.
     */
    var retouchAlphaValue = mutableMapOf<String, Float?>()
    var effectBeautyType: EffectBeautyType = EffectBeautyType.NONE

    /**
     * The starting strengths match the defaults they drive, e.g. Eyes 0.9 equals morph_eyes_str
     * 0.9.
     */
    init {
        paraRetouch = mutableMapOf()
        retouchAlphaValue = mutableMapOf()

        defaultParaRetouch["morph_cheeks_str"] = 0.5f
        defaultParaRetouch["morph_eyes_str"] = 0.9f
        defaultParaRetouch["morph_nose_str"] = 0.5f
        defaultParaRetouch["skin_soft_str"] = 0.5f
        defaultParaRetouch["softlight_alpha"] = 0.5f
        defaultParaRetouch["softlight_tex"] = 0
        defaultParaRetouch["eye_flare_alpha"] = 0.0f
        defaultParaRetouch["eyes_coloring_str"] = 0.3f
        defaultParaRetouch["teeth_whitening_str"] = 0.0f
        defaultParaRetouch["lashes_tex"] = 0
        defaultParaRetouch["lashes_alpha"] = 0.0f
        defaultParaRetouch["eyebrows_tex"] = 0
        defaultParaRetouch["eyebrows_alpha"] = 0.2f
        defaultParaRetouch["final_color_correction_str"] = 0.5f
        defaultParaRetouch["final_color_correction_tex"] = 0

        // A copy, so later writes to paraRetouch leave the defaults unchanged.
        paraRetouch = defaultParaRetouch.toMutableMap()

        retouchAlphaValue["Auto"] = 0.5f
        retouchAlphaValue["Bright"] = 0.5f
        retouchAlphaValue["Smooth"] = 0.5f
        retouchAlphaValue["Eyes"] = 0.9f
        retouchAlphaValue["Shape"] = 0.5f

        effectBeautyType = EffectBeautyType.NONE
    }

    /**
     * Sends the strength as plain text, e.g. 0.5f becomes "0.5"; a missing key becomes "null".
     */
    fun changeEffectAuto(isUpdateValue: Boolean, lipsDetail: LipsDetail) {
        changeAutoBeautyEffect(retouchAlphaValue["Auto"].toString(), isUpdateValue, lipsDetail)
    }

    fun changeEffectBright(isUpdateValue: Boolean, lipsDetail: LipsDetail) {
        paraRetouch = defaultParaRetouch.toMutableMap()
        // Bright drives three keys: a strength of 0.5 gives final_color_correction_str 0.495,
        // testBeauty 0.5 and softlight_alpha 0.5, and a missing strength sets all three to null.
        paraRetouch["final_color_correction_str"] = retouchAlphaValue["Bright"]?.times(0.99f)
        paraRetouch["testBeauty"] = retouchAlphaValue["Bright"]
        paraRetouch["softlight_alpha"] = retouchAlphaValue["Bright"]
        val strPara = JSONObject(paraRetouch).toString()
        changeBeautyEffect(strPara, isUpdateValue, lipsDetail)
    }

    fun changeEffectSmooth(isUpdateValue: Boolean, lipsDetail: LipsDetail) {
        paraRetouch = defaultParaRetouch.toMutableMap()
        // Only skin_soft_str changes; every other key goes back to its default, so an earlier
        // Bright setting is dropped.
        paraRetouch["skin_soft_str"] = retouchAlphaValue["Smooth"]
        val strPara = JSONObject(paraRetouch).toString()
        changeBeautyEffect(strPara, isUpdateValue, lipsDetail)
    }

    fun changeEffectEyes(isUpdateValue: Boolean, lipsDetail: LipsDetail) {
        paraRetouch = defaultParaRetouch.toMutableMap()
        paraRetouch["morph_eyes_str"] = retouchAlphaValue["Eyes"]
        val strPara = JSONObject(paraRetouch).toString()
        changeBeautyEffect(strPara, isUpdateValue, lipsDetail)
    }

    fun changeEffectShape(isUpdateValue: Boolean, lipsDetail: LipsDetail) {
        paraRetouch = defaultParaRetouch.toMutableMap()
        // Nose and cheeks get the same strength.
        paraRetouch["morph_nose_str"] = retouchAlphaValue["Shape"]
        paraRetouch["morph_cheeks_str"] = retouchAlphaValue["Shape"]
        val strPara = JSONObject(paraRetouch).toString()
        changeBeautyEffect(strPara, isUpdateValue, lipsDetail)
    }

    /**
     * With isUpdateValue set, the JSON goes to the current effect, and nothing is sent if there is
     * none; otherwise a base effect is loaded first. mSdkManager must be set, or the '!!' throws.
     */
    private fun changeBeautyEffect(strPara: String, isUpdateValue: Boolean, lipsDetail: LipsDetail) {
        if (isUpdateValue) {
            val effect = GlobalVariable.mSdkManager!!.effectManager.current()
            effect?.callJsMethod("onDataUpdate", strPara)
        } else {
            // Load the base effect only when no effect files have been counted yet
            if (BlossomApplication.prefs?.countFile == 0) {
                // Only a lip entry with id 0 loads the base effect; a null id, a null prefs or a
                // non-zero count loads nothing.
                if (lipsDetail.id != null && lipsDetail.id == 0) {
                    val basePath = "${FenriroSdkManager.getResourcesBase()}/effects/beauty_base_lips_lens"
                    // If the base folder is missing, nothing is loaded and no parameters are sent.
                    if (File(basePath).exists()) {
                        val effect = GlobalVariable.mSdkManager!!.loadEffect(basePath, false)
                        effect?.callJsMethod("onDataUpdate", strPara)
                    }
                }
            }

        }

        // The colour is applied for any id other than 0, including a null id; with id 0 the lips
        // keep whatever colour they had.
        if (lipsDetail.id != 0) {
            setLipColor(lipsDetail)
        }
    }

    /**
     * Same flow as changeBeautyEffect, but it calls testBeauty with the bare strength string
     * instead of a JSON object.
     */
    private fun changeAutoBeautyEffect(strPara: String, isUpdateValue: Boolean, lipsDetail: LipsDetail) {
        if (isUpdateValue) {
            val effect = GlobalVariable.mSdkManager!!.effectManager.current()
            effect?.callJsMethod("testBeauty", strPara)
        } else {
            // Load the base effect only when no effect files have been counted yet
            if (BlossomApplication.prefs?.countFile == 0) {
                if (lipsDetail.id != null && lipsDetail.id == 0) {
                    val basePath = "${FenriroSdkManager.getResourcesBase()}/effects/beauty_base_lips_lens"
                    if (File(basePath).exists()) {
                        val effect = GlobalVariable.mSdkManager!!.loadEffect(basePath, false)
                        effect?.callJsMethod(
                            "testBeauty",
                            strPara
                        )
                    }
                }
            }
        }

        if (lipsDetail.id != 0) {
            setLipColor(lipsDetail)
        }
    }


    /**
     * Sends the lip colour as a JSON array [r, g, b, a] with each value in 0..1; a null or invalid
     * color_code falls back to white. E.g. "FF8040" with opacity 50 gives [1.0, 0.502, 0.251,
     * 0.5].
     */
    private fun setLipColor(data: LipsDetail) {
        var hexColor = data.color_code ?: ""
        if (!UIUtils.checkHexColor(hexColor)) hexColor = HEX_COLOR_WHITE
        // The '#' is added here because the colour constants and codes are stored without it.
        val rgbInt = Color.parseColor("#$hexColor")

        val mutableListRGB = mutableListOf<Float?>()
        mutableListRGB.add(Color.red(rgbInt) / 255f)
        mutableListRGB.add(Color.green(rgbInt) / 255f)
        mutableListRGB.add(Color.blue(rgbInt) / 255f)
        // Opacity is treated as a percentage, e.g. 100 becomes 1.0; a null opacity leaves the
        // alpha entry null.
        mutableListRGB.add(data.opacity?.toFloat()?.div(100))

        val strColor = JSONArray(mutableListRGB).toString()

        val effect = GlobalVariable.mSdkManager!!.effectManager.current()
        effect?.callJsMethod(
            "setColor",
            strColor
        )
    }

    /**
     * Restores the strengths and parameters to their starting values, then sends testBeauty with
     * "0.5" followed by removeRetouch to the current effect.
     */
    fun resetValueBeautyEffect() {
        retouchAlphaValue["Auto"] = 0.5f
        retouchAlphaValue["Bright"] = 0.5f
        retouchAlphaValue["Smooth"] = 0.5f
        retouchAlphaValue["Eyes"] = 0.9f
        retouchAlphaValue["Shape"] = 0.5f
        paraRetouch = defaultParaRetouch.toMutableMap()

        // Both calls are skipped when no effect is current, but mSdkManager must still be set.
        GlobalVariable.mSdkManager!!.effectManager.current()
            ?.callJsMethod("testBeauty", retouchAlphaValue["Auto"].toString())
        GlobalVariable.mSdkManager!!.effectManager.current()?.callJsMethod("removeRetouch", "")
    }
}
