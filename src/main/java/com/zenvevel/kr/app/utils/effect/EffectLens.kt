/*
 * Drives an effect SDK, reached through GlobalVariable.mSdkManager, to show lip colour and
 * coloured-lens effects by sending named script calls to loaded effects. Lip colour turns a hex
 * colour into normalised RGB and an HSV brightness shade, then calls a texture-specific script
 * function. Lens application copies a picked image over target.png inside lens folders under
 * Constants.BASE_RESOURCE. Those folders are renamed to a number one higher on each application,
 * and that number is kept in prefs.countFile. GlobalVariable.isLeftLensEffect and
 * isRightLensEffect pick which folder set is loaded, and checkLensEffect must run after they are
 * set.
 */
package com.zenvevel.kr.app.utils.effect

import android.graphics.Color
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
import java.io.File
import kotlin.math.max
import kotlin.math.min
import org.apache.commons.io.FileUtils
import org.json.JSONArray
import org.json.JSONObject

object EffectLens {
    /**
     * Lens transparency sent as text by setOpacityEffectLens and changeLenEffect; callers set it
     * before calling either.
     */
    var opacity = 40;

    /**
     * Acts on whichever effect is current, not a given path; with no current effect the call is
     * skipped and only the log runs.
     */
    fun setOpacityEffectLens() {
        GlobalVariable.mSdkManager!!.effectManager.current()
            ?.callJsMethod("setLensTransparency",opacity.toString())
        if(GlobalVariable.mSdkManager!!.effectManager.current() != null) {
            Log.e("EffectLens  ",opacity.toString())
        }else{
            Log.e("EffectLens Not exist ",opacity.toString())
        }
    }

    /**
     * The value is passed straight through and opacity is left unchanged, so later calls that read
     * opacity send the stored value, not this one.
     */
    fun setOpacityEffect(value:Int) {
        GlobalVariable.mSdkManager!!.effectManager.current()
            ?.callJsMethod("setLensTransparency",value.toString())
        if(GlobalVariable.mSdkManager!!.effectManager.current() != null) {
            Log.e("EffectLens  ",opacity.toString())
        }else{
            Log.e("EffectLens Not exist ",opacity.toString())
        }
    }

    /**
     * Sends removeLens with an empty argument to the current effect, if there is one.
     */
    fun removeEffectLens() {
        GlobalVariable.mSdkManager!!.effectManager.current()
            ?.callJsMethod("removeLens","")
        if(GlobalVariable.mSdkManager!!.effectManager.current() != null) {
            Log.e("EffectLens  ",opacity.toString())
        }else{
            Log.e("EffectLens Not exist ",opacity.toString())
        }
    }
    /**
     * Loads the lips effect whose folder matches the current lens flags, spawns lips on it, then
     * sends a texture call and the colour. An id of 0 removes the lips effect instead.
     */
    fun changeLipColor(data: LipsDetail, dataLen: LensDetail) {
        if (data.id ==0) {
            EffectLips.removeEffectLips()
            return
        }
        val color = data.color_code ?: ""
        // A null or invalid code falls back to Constants.HEX_COLOR_WHITE; for example, "FF8040"
        // passes the check and is parsed as "#FF8040".
        val intColor = Color.parseColor("#${color.takeIf { UIUtils.checkHexColor(it) } ?: Constants.HEX_COLOR_WHITE}")

        // Takes the channel bytes out of the ARGB int; for example, FF8040 gives red 255, green
        // 128 and blue 64.
        val red   = (intColor shr 16) and 0xFF
        val green = (intColor shr 8) and 0xFF
        val blue  = intColor and 0xFF

        // For FF8040 with opacityChange 50 this gives about [1.0, 0.502, 0.251, 0.5], later sent
        // as JSON to setColor.
        val fullColor = arrayListOf(
            red / 255f,
            green / 255f,
            blue / 255f,
            data.opacityChange?.toFloat()?.div(100.0f)
        )
        val hsvArray = floatArrayOf(0f, 0f, 0f)
        // Only the V component is used below; it is the largest channel divided by 255, so FF8040
        // gives V 1.0.
        Color.RGBToHSV(red, green, blue, hsvArray)

        val colorJson = JSONArray(fullColor).toString()
        // Brightens by 0.16 and caps at 1; for example, V 0.5 gives 0.66 and V 0.9 gives 1.0.
        val lighterValue = min(hsvArray[2] + 0.16f, 1f)
        // Very bright colours get a wider step down, e.g. V 0.97 gives 0.82 while V 0.5 gives
        // 0.45; darkerValue is clamped at 0.
        val gap = if (hsvArray[2] >= 0.95f) 0.15f else 0.05f
        val darkerValue = max(hsvArray[2] - gap, 0f)
        // Each effect's path is relative, so it is wrapped with the BASE_RESOURCE prefix that is
        // joined to it when loading.
        val listEffectInfo = GlobalVariable.mSdkManager!!.loadEffects()
        val listEffect = arrayListOf<Effect>()
        listEffectInfo.forEach {
            val effect = Effect(
                additionalPath = Constants.BASE_RESOURCE,
                effectInfo = it,
            )
            listEffect.add(effect)
        }
        if (listEffect.size <=0 ) return
        var key = "beauty_base_lips_lens_no"
        // Both sides on gives "beauty_base_lips_lens" plus countFile; neither gives the fixed
        // "_no" folder; exactly one gives the matching "_left" or "_right" folder plus countFile
        // (no suffix while countFile is 0, as the unzipped folders have none).
        if(GlobalVariable.isLeftLensEffect && GlobalVariable.isRightLensEffect){
            key = "beauty_base_lips_lens"+ countSuffix()
        }else if(!GlobalVariable.isLeftLensEffect && !GlobalVariable.isRightLensEffect){
            key ="beauty_base_lips_lens_no"
        }else{
            if(GlobalVariable.isLeftLensEffect)key ="beauty_base_lips_lens_left"+ countSuffix()
            if(GlobalVariable.isRightLensEffect) key ="beauty_base_lips_lens_right"+ countSuffix()
        }
        // If no effect has this name, nothing is loaded.
        val effect = listEffect.firstOrNull { it.effectInfo.name == key } ?: return
        // Absolute effect folder, the prefix joined to the effect's relative path.
        val path = effect.additionalPath+effect.effectInfo.path
        // The same path is loaded again for each later call, so every script call goes to this one
        // effect folder.
        GlobalVariable.mSdkManager!!.loadEffect(path, false)?.apply {
            callJsMethod("spawnLips", "")
        }
        var shade = lighterValue.toString()
        var function = ""
        var colorRgb = ""
        // Each texture picks a script function, a fixed RGB triple and the shade; any id not
        // listed is treated as matte.
        when (data.lip_texture_id) {
            ConstantsLip.LIPS_TEXTURE_SATIN -> {
                function = "testLipsSatin"
                colorRgb = "1.0,0.45,0.45"
                shade = lighterValue.toString()
            }
            ConstantsLip.LIPS_TEXTURE_GLITTER -> {
                function = "testLipsGlitter"
                colorRgb = "1.0,0.6,0.6"
                shade = lighterValue.toString()
            }
            ConstantsLip.LIPS_TEXTURE_GLOSSY -> {
                function = "testLipsGlossy"
                colorRgb = "1.0,0.8,0.8"
                // Float minus Double gives a Double, so the text has double precision;
                // lighterValue 1.0 gives "0.9".
                shade = (lighterValue - 0.1).toString()
            }
            ConstantsLip.LIPS_TEXTURE_LIP_BALM -> {
                function = "testLipsBalm"
                colorRgb = "1.0,1.0,1.0"
                shade = lighterValue.toString()
            }
            else ->{
                function = "testLipsMatte"
                colorRgb = "1.0,0.0,0.0"
                shade = lighterValue.toString()
            }
        }
        // For example, satin with lighterValue 0.66 gives "[1.0,0.45,0.45,0.66]".
        val paramValue = "[${colorRgb},${shade}]"
        GlobalVariable.mSdkManager!!.loadEffect(path, false)?.callJsMethod(function, paramValue)
        // The colour is sent after the texture call, as the last call.
        GlobalVariable.mSdkManager!!.loadEffect(path, false)?.callJsMethod("setColor", colorJson) ?: return
    }

    /** The lens folders' suffix: none while countFile is 0 (the unzipped folders), else countFile. */
    private fun countSuffix() = if (BlossomApplication.prefs?.countFile == 0) "" else BlossomApplication.prefs?.countFile.toString()

    /**
     * Loads the lens folder that matches the current left/right flags; every branch sets key, so
     * the initial value is never used.
     */
    fun checkLensEffect() {
        var key = "beauty_base_lips_lens"
        if(GlobalVariable.isLeftLensEffect && GlobalVariable.isRightLensEffect){
            key = "beauty_base_lips_lens"+ countSuffix()
        }else if(!GlobalVariable.isLeftLensEffect && !GlobalVariable.isRightLensEffect){
            key ="beauty_base_lips_lens_no"
        }else{
            if(GlobalVariable.isLeftLensEffect)key ="beauty_base_lips_lens_left"+ countSuffix()
            if(GlobalVariable.isRightLensEffect) key ="beauty_base_lips_lens_right"+ countSuffix()
        }
        changeLenEffect(key)
    }
    /**
     * Moves the lens folders to the next numbered name, copies the image at localImageLink over
     * target.png in them, then loads the two-sided lens. Failures are logged and the method
     * returns without loading.
     */
    fun applyLensEffect(data: LensDetail) {
        // A null, empty or blank link returns here.
        if (data.localImageLink.isNullOrBlank()) return
        if (data.localImageLink.isNullOrEmpty()) return
        data.localImageLink?.let { url ->
            try {
                val listEffectInfo = GlobalVariable.mSdkManager!!.loadEffects()
                var listEffect = arrayListOf<Effect>()
                listEffectInfo.forEach {
                    val effect = Effect(
                        additionalPath = Constants.BASE_RESOURCE,
                        effectInfo = it,
                    )
                    listEffect.add(effect)
                }
                // The loaded list is only checked for being empty; it is not searched in this
                // method.
                if (listEffect.size <=0 ) return
                var oldFolderPathLens ="${Constants.BASE_RESOURCE}beauty_base_lips_lens"
                var oldFolderPathLensLeft ="${Constants.BASE_RESOURCE}beauty_base_lips_lens_left"
                var oldFolderPathLensRight ="${Constants.BASE_RESOURCE}beauty_base_lips_lens_right"

                // The condition holds when countFile is above 0; with countFile 0 the old folders
                // keep their unnumbered names, and with countFile 2 they end in "2".
                if (BlossomApplication.prefs!!.countFile + 1 > 1) {
                    oldFolderPathLens ="${Constants.BASE_RESOURCE}beauty_base_lips_lens"+ BlossomApplication.prefs?.countFile
                    oldFolderPathLensLeft ="${Constants.BASE_RESOURCE}beauty_base_lips_lens_left"+ BlossomApplication.prefs?.countFile
                    oldFolderPathLensRight ="${Constants.BASE_RESOURCE}beauty_base_lips_lens_right"+ BlossomApplication.prefs?.countFile
                }

                // The new names always use countFile + 1, so countFile 0 gives
                // "beauty_base_lips_lens1" and countFile 2 gives "...lens3".
                val newFolderPathLens ="${Constants.BASE_RESOURCE}beauty_base_lips_lens"+ (BlossomApplication.prefs!!.countFile +1)
                val newFolderPathLensLeft ="${Constants.BASE_RESOURCE}beauty_base_lips_lens_left"+ (BlossomApplication.prefs!!.countFile +1)
                val newFolderPathLensRight ="${Constants.BASE_RESOURCE}beauty_base_lips_lens_right"+ (BlossomApplication.prefs!!.countFile +1)

                // A copy that does not finish leaves the old folder in place and applies nothing;
                // other failures while moving are logged, and the method goes on to look for
                // target.png in the new folders.
                try {
                    var oldFolder = File(oldFolderPathLens)
                    if (oldFolder.exists()) {
                        // TERMINATE makes copyRecursively return false; because let is inline,
                        // this return leaves applyLensEffect itself.
                        if (!oldFolder.copyRecursively(File(newFolderPathLens),true) {
                                _: File, _: java.io.IOException ->
                            OnErrorAction.TERMINATE
                        }) return
                        // The old folder is deleted after a full copy, so only one numbered set of
                        // lens folders stays under BASE_RESOURCE at a time.
                        if(File(oldFolderPathLens).isDirectory) FileUtils.deleteDirectory(
                            File(oldFolderPathLens)
                        )
                    }
                    oldFolder = File(oldFolderPathLensLeft)
                    if (oldFolder.exists()) {
                        if (!oldFolder.copyRecursively(File(newFolderPathLensLeft),true) {
                                _: File, _: java.io.IOException ->
                            OnErrorAction.TERMINATE
                        }) return
                        if(File(oldFolderPathLensLeft).isDirectory)  FileUtils.deleteDirectory(
                            File(oldFolderPathLensLeft)
                        )
                    }
                    oldFolder = File(oldFolderPathLensRight)
                    if (oldFolder.exists()) {
                        if (!oldFolder.copyRecursively(File(newFolderPathLensRight),true) {
                                _: File, _: java.io.IOException ->
                            OnErrorAction.TERMINATE
                        }) return
                        if(File(oldFolderPathLensRight).isDirectory)  FileUtils.deleteDirectory(
                            File(oldFolderPathLensRight)
                        )
                    }

                }catch (e: Exception) {
                    e.message?.let { Log.e("Error: ", it) }
                }

                // The path is used as a local file path, not fetched.
                val originalFile = File(url)
                if (!originalFile.exists()) {
                    // Original image file not found
                    return
                }
                // Copy the original image over target.png in each new lens folder
                try {
                    var copied = false
                    // listFiles gives null when the folder does not exist, so the !! throws; the
                    // catch below logs it, and countFile and the flags stay as they were.
                    val folder = File(newFolderPathLens).listFiles()
                    // any stops at the first file named TARGET_IMAGE; copyRecursively on a single
                    // file copies it over the target, overwriting it.
                    folder!!.any {
                        if(it.name == ConstantsLen.TARGET_IMAGE){
                            originalFile.copyRecursively(it,true) {
                                    _: File, _: java.io.IOException ->
                                OnErrorAction.TERMINATE
                            }
                            copied = true
                            return@any true
                        }
                        false
                    }
                    val folderLeft = File(newFolderPathLensLeft).listFiles()
                    folderLeft!!.any {
                        if(it.name == ConstantsLen.TARGET_IMAGE){
                            originalFile.copyRecursively(it,true) {
                                    _: File, _: java.io.IOException ->
                                OnErrorAction.TERMINATE
                            }
                            copied = true
                            return@any true
                        }
                        false
                    }
                    val folderRight = File(newFolderPathLensRight).listFiles()
                    folderRight!!.any {
                        if(it.name == ConstantsLen.TARGET_IMAGE){
                            originalFile.copyRecursively(it,true) {
                                    _: File, _: java.io.IOException ->
                                OnErrorAction.TERMINATE
                            }
                            copied = true
                            return@any true
                        }
                        false
                    }
                    // countFile moves up only if at least one target was overwritten, which makes
                    // countSuffix match the new folder names.
                    if (copied) {
                        BlossomApplication.prefs?.countFile = BlossomApplication.prefs?.countFile!! + 1
                    }
                    // With both flags on, checkLensEffect builds "beauty_base_lips_lens" plus
                    // countFile; for example countFile 0 becomes 1 and loads
                    // "beauty_base_lips_lens1", the folder just filled.
                    GlobalVariable.isLeftLensEffect = true
                    GlobalVariable.isRightLensEffect = true
                    checkLensEffect()
                } catch (e: Exception) {
                    e.message?.let { Log.e("Error: ", it) }
                }
            } catch (e: Exception) {
                e.message?.let { Log.e("Error: ", it) }
            }
        }
    }

    /**
     * Finds a folder directly under BASE_RESOURCE whose name equals nameFolder and loads it; with
     * no match nothing is sent.
     */
    private fun changeLenEffect(nameFolder: String) {
        // listFiles gives null if BASE_RESOURCE is not a readable directory, and firstOrNull would
        // then throw.
        val folders = File(Constants.BASE_RESOURCE).listFiles()
        val folder = folders.firstOrNull { it.name == nameFolder }
        if (folder != null) {
            // Spawns the lens with TARGET_IMAGE, then applies opacity and the current retouch
            // values to the same folder in that order.
            GlobalVariable.mSdkManager!!.loadEffect(folder.path, false)?.callJsMethod("spawnLens", ConstantsLen.TARGET_IMAGE)
            GlobalVariable.mSdkManager!!.loadEffect(folder.path, false)?.callJsMethod(
                "setLensTransparency",
                opacity.toString()
            )
            GlobalVariable.mSdkManager!!.loadEffect(folder.path, false)?.callJsMethod("onDataUpdate", changeEffectRetouch())
        }
    }

    /**
     * Copies the user's retouch sliders into EffectBeauty.paraRetouch under the keys the effect
     * reads, then serialises the whole map. The shared map stays changed after the call, and a
     * slider missing from retouchAlphaValue stores null.
     */
    private fun changeEffectRetouch() :String{
        EffectBeauty.paraRetouch["skin_soft_str"] = EffectBeauty.retouchAlphaValue["Smooth"]
        EffectBeauty.paraRetouch["morph_eyes_str"] = EffectBeauty.retouchAlphaValue["Eyes"]
        EffectBeauty.paraRetouch["morph_nose_str"] = EffectBeauty.retouchAlphaValue["Shape"]
        // One Shape slider drives both the nose and the cheek morph.
        EffectBeauty.paraRetouch["morph_cheeks_str"] = EffectBeauty.retouchAlphaValue["Shape"]
        // Bright drives three keys; this one is scaled, so Bright 0.5 gives 0.495.
        EffectBeauty.paraRetouch["final_color_correction_str"] = EffectBeauty.retouchAlphaValue["Bright"]?.times(0.99f)
        EffectBeauty.paraRetouch["testBeauty"] = EffectBeauty.retouchAlphaValue["Bright"]
        EffectBeauty.paraRetouch["softlight_alpha"] = EffectBeauty.retouchAlphaValue["Bright"]
        // Every entry already in paraRetouch is sent, not only the seven set above.
        return JSONObject(EffectBeauty.paraRetouch).toString()
    }
}
