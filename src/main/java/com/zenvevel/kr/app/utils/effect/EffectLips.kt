/*
 * Applies a lip product through the SDK's script-driven effects. changeLipColorEffect turns the
 * product color into an RGBA array and a lightness value, and finds the lips effect named after
 * the saved file count. It then calls that effect's script methods in order: spawnLips, a texture
 * method, setColor, onDataUpdate with the shared EffectBeauty maps, the lens calls and the
 * separation line. showMoveSlider and removeEffectLips act on whatever effect is current.
 */
package com.zenvevel.kr.app.utils.effect

import android.util.Log
import com.zenvevel.kr.app.BlossomApplication
import com.zenvevel.kr.app.model.Effect
import com.zenvevel.kr.app.model.lens.LensDetail
import com.zenvevel.kr.app.model.lips.LipsDetail
import com.zenvevel.kr.app.utils._other.GlobalVariable
import com.zenvevel.kr.app.utils._other.UIUtils
import com.zenvevel.kr.app.utils.constant.Constants
import com.zenvevel.kr.app.utils.constant.ConstantsLen
import com.zenvevel.kr.app.utils.constant.ConstantsLip
import org.json.JSONArray
import org.json.JSONObject

object EffectLips {

    fun changeLipColorEffect(dataLens: LensDetail, data: LipsDetail, alpha: Int,halfFace:Boolean) {
        // A null or invalid code falls back to white; a hash is prepended, so codes are stored
        // without one.
        val intColor = android.graphics.Color.parseColor("#" + (if (!UIUtils.checkHexColor(data.color_code?:"")) Constants.HEX_COLOR_WHITE else data.color_code?:""))
        // For example, 0xFFCC3366 gives r=204, g=51, b=102.
        val r = ((intColor shr 16) and 0xFF)
        val g = ((intColor shr 8) and 0xFF)
        val b = (intColor and 0xFF)
        // RGBA values in 0..1 for setColor; alpha is a percentage, so 80 becomes 0.8.
        val colorArr = ArrayList<Float>(4)
        colorArr.add(0, r / 255f)
        colorArr.add(1, g / 255f)
        colorArr.add(2, b / 255f)
        colorArr.add(3, alpha.toFloat() / 100)
        val hsv = FloatArray(3)
        android.graphics.Color.RGBToHSV(r, g, b, hsv)
        val colorJson = JSONArray(colorArr).toString()
        // hsv[2] is the largest channel over 255; plus 0.16, capped at 1, it is the texture
        // lightness: 0.8 gives 0.96 and 0.9 gives 1.0.
        val lScale = Math.min(hsv[2] + 0.16f, 1.0f)
        val lScaleDarker = Math.max(hsv[2]-( if (hsv[2] >= 0.95f) 0.15f else 0.05f), 0.0f)
        val lstEffect = GlobalVariable.mSdkManager!!.loadEffects()
        val arlstEffect = ArrayList<Effect?>()
        for (effectInfo in lstEffect) {
            val effect = Effect(
                Constants.BASE_RESOURCE,
                effectInfo
            )
            arlstEffect.add(effect)
        }
        if (arlstEffect.isNotEmpty()) {
            // Count 0 selects beauty_base_lips_lens; count 3 selects beauty_base_lips_lens3.
            val isFirst = BlossomApplication.prefs?.countFile==0
            val strEffectName = if (isFirst) "beauty_base_lips_lens" else "beauty_base_lips_lens"+BlossomApplication.prefs?.countFile
            val effect = arlstEffect.firstOrNull{
                it?.effectInfo?.name == strEffectName
            }
            val effectPath: String = effect?.additionalPath + effect?.effectInfo?.path
            val lips = GlobalVariable.mSdkManager!!.loadEffect(effectPath, false)
            lips?.callJsMethod("spawnLips", "")
            var argsStr: String
            var jsMethod: String
            // The texture id picks the script method and arguments ending in the lightness; glossy
            // sends 0.1 less, so 0.96 becomes about 0.86, and unknown ids use matte.
            when (data.lip_texture_id) {
                ConstantsLip.LIPS_TEXTURE_MATTE -> {
                    jsMethod = "testLipsMatte"
                    argsStr = "[1.0,0.0,0.0,${lScale}]"
                }
                ConstantsLip.LIPS_TEXTURE_SATIN -> {
                    jsMethod = "testLipsSatin"
                    argsStr = "[1.0,0.45,0.45,${lScale}]"
                }
                ConstantsLip.LIPS_TEXTURE_GLITTER -> {
                    jsMethod = "testLipsGlitter"
                    argsStr = "[1.0,0.6,0.6,${lScale}]"
                }
                ConstantsLip.LIPS_TEXTURE_GLOSSY -> {
                    jsMethod = "testLipsGlossy"
                    argsStr = "[1.0,0.8,0.8,${lScale - 0.1}]"
                }
                ConstantsLip.LIPS_TEXTURE_LIP_BALM -> {
                    jsMethod = "testLipsBalm"
                    argsStr = "[1.0,1.0,1.0,${lScale}]"
                }
                else -> {
                    jsMethod = "testLipsMatte"
                    argsStr = "[1.0,0.0,0.0,${lScale}]"
                }
            }

            // These values must be set before onDataUpdate serializes paraRetouch; testBeauty and
            // softlight_alpha copy this 0.5.
            EffectBeauty.retouchAlphaValue["Bright"] = 0.5f
            EffectBeauty.paraRetouch["final_color_correction_str"] = 0.5f
            // <--------- Lips :brightness
            EffectBeauty.paraRetouch["testBeauty"] =  EffectBeauty.retouchAlphaValue["Bright"]
            EffectBeauty.paraRetouch["softlight_alpha"] =  EffectBeauty.retouchAlphaValue["Bright"]
            // Lips :brightness --------->
            //change Color
            GlobalVariable.mSdkManager!!.loadEffect(effectPath, false)?.callJsMethod(jsMethod, argsStr)

            //set Color
            GlobalVariable.mSdkManager!!.loadEffect(effectPath, false)?.callJsMethod("setColor", colorJson)


            // The whole paraRetouch map is sent, including keys written elsewhere.
            GlobalVariable.mSdkManager!!.loadEffect(effectPath, false)?.callJsMethod("onDataUpdate", JSONObject(EffectBeauty.paraRetouch).toString())

            //lens
            if(dataLens.id==0){
                EffectLens.removeEffectLens()
            }else {
                GlobalVariable.mSdkManager!!.loadEffect(effectPath, false)?.callJsMethod("spawnLens", ConstantsLen.TARGET_IMAGE)

                GlobalVariable.mSdkManager!!.loadEffect(effectPath, false)?.callJsMethod("setLensTransparency", dataLens.opacityChange.toString())
            }
            //split screen line
            // The line is shown only when halfFace is true, sent as "true" or "false".
            GlobalVariable.mSdkManager!!.loadEffect(effectPath, false)?.callJsMethod("showScreenSeparationLine", halfFace.toString())
        }
    }

    /**
     * Acts on the current effect; nothing is sent when none is current.
     */
    fun showMoveSlider(halfFace:Boolean){
        GlobalVariable.mSdkManager!!.effectManager.current()?.callJsMethod("showScreenSeparationLine", halfFace.toString())
    }

    /**
     * Asks the current effect to drop its lips; both branches only log the lens opacity, and the
     * tag shows whether an effect was current.
     */
    fun removeEffectLips() {
        //remove lips
        GlobalVariable.mSdkManager!!.effectManager.current()?.callJsMethod("removeLips", "")

        if (GlobalVariable.mSdkManager!!.effectManager.current() != null) {
            Log.e("EffectLens  ",EffectLens.opacity.toString())
        }else{
            Log.e("EffectLens Not exist ",EffectLens.opacity.toString())
        }
    }

}
