package com.zenvevel.kr.app.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.SurfaceView
import android.view.View
import com.fenriro.sdk.manager.FenriroSdkManager
import com.zenvevel.kr.app.R
import com.zenvevel.kr.app.lib.base.activity.BaseActivity
import com.zenvevel.kr.app.lib.extension.showHideToBottomAnimation
import com.zenvevel.kr.app.lib.extension.visible
import com.zenvevel.kr.app.model.Effect
import com.zenvevel.kr.app.model.lens.LensDetail
import com.zenvevel.kr.app.model.lips.LipsDetail
import com.zenvevel.kr.app.ui.search.SearchActivity
import com.zenvevel.kr.app.ui.setting.SettingActivity
import com.zenvevel.kr.app.utils._other.DialogUtils
import com.zenvevel.kr.app.utils._other.GlobalVariable
import com.zenvevel.kr.app.utils.constant.Constants
import com.zenvevel.kr.app.utils.enums.PermissionEnum
import com.zenvevel.kr.app.utils.help.FileHelper.unzipEffectToFolder
import com.zenvevel.kr.app.utils.permission.CheckPermission
import com.zenvevel.kr.app.viewmodel.LensViewModel
import com.zenvevel.kr.app.viewmodel.LipsViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.io.File

/**
 * The home screen: the front camera through the effect SDK, the hamburger dialog, the main footer
 * opening the lens and the lipstick footers, their search buttons, and the lens / lipstick state
 * that the launch item and the search result set. The lists and the effects build on this state.
 */
class MainActivity : BaseActivity() {
    internal val lensViewModel: LensViewModel by lazy { getViewModel() }
    internal val lipsViewModel: LipsViewModel by lazy { getViewModel() }

    /** True when the selected lens still has to be downloaded before its effect is applied. */
    internal var isLoadLensEffect = false

    internal lateinit var sdkManager: FenriroSdkManager

    /** The effect folders unzipped at first start. */
    private val effects = arrayListOf<Effect>()

    override fun layoutId(): Int = R.layout.activity_main

    override fun loader() {
    }

    override fun onContentViewCreated(savedInstanceState: Bundle?) {
        sdkManager = FenriroSdkManager()
        GlobalVariable.mSdkManager = sdkManager
        sdkManager.attachSurface(findViewById<SurfaceView>(R.id.cameraSurface).holder)
        unzipEffectsAtFirstStart()
        if (!CheckPermission.isCameraAudioPermission(this)) CheckPermission.requestPermission(this, PermissionEnum.CAMERA_AUDIO)
        findViewById<View>(R.id.hamburgerButton).setOnClickListener {
            DialogUtils.hamburgerDialog(this, HamburgerButtonAction(this))
        }
        findViewById<View>(R.id.lensButton).setOnClickListener { actionLens() }
        findViewById<View>(R.id.lipsButton).setOnClickListener { actionLips() }
        findViewById<View>(R.id.searchLensButton).setOnClickListener { gotoSearch(Constants.TYPE_SEARCH_LENS) }
        findViewById<View>(R.id.searchLipsButton).setOnClickListener { gotoSearch(Constants.TYPE_SEARCH_LIPS) }
        readLaunchItem()
    }

    override fun onResume() {
        super.onResume()
        sdkManager.playbackPlay()
        if (CheckPermission.isCameraAudioPermission(this)) sdkManager.openCamera()
    }

    override fun onPause() {
        sdkManager.closeCamera()
        sdkManager.playbackPause()
        super.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if (requestCode == Constants.REQUEST_CAMERA_AUDIO_PERMISSION && CheckPermission.isCameraAudioPermission(this)) {
            sdkManager.openCamera()
        }
    }

    /** Copies the effect packages out of the assets and unzips them, once: no lens change renames the "_no" folder. */
    private fun unzipEffectsAtFirstStart() {
        if (File(Constants.BASE_RESOURCE, "beauty_base_lips_lens_no").exists()) return
        val zip = File(cacheDir, EFFECTS_ZIP)
        assets.open(EFFECTS_ZIP).use { input -> zip.outputStream().use { input.copyTo(it) } }
        unzipEffectToFolder(zip.path, Constants.BASE_RESOURCE, effects)
    }

    /** Settings' back starts a new home screen, so this one finishes. */
    fun gotoSetting() {
        startActivity(Intent(this, SettingActivity::class.java))
        finish()
    }

    /** The item a notification hands in through the splash screen: "" = "len" with "888", or "lip" with "889". */
    private fun readLaunchItem() {
        when (intent.getStringExtra(Constants.TYPE)) {
            "len" -> selectLens(intent.getSerializableExtra(Constants.EXTRA_LEN) as? LensDetail ?: return, true)
            "lip" -> selectLips(intent.getSerializableExtra(Constants.EXTRA_LIP) as? LipsDetail ?: return)
        }
    }

    private fun gotoSearch(typeSearch: Int) {
        @Suppress("DEPRECATION")
        startActivityForResult(Intent(this, SearchActivity::class.java).putExtra("typeSearch", typeSearch), typeSearch)
    }

    /** SearchActivity answers 101 with "data" = LensDetail and "isLoadEffect", 102 with "data" = LipsDetail. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        when (resultCode) {
            Constants.TYPE_SEARCH_LENS ->
                selectLens(data?.getSerializableExtra("data") as? LensDetail ?: return, data.getBooleanExtra("isLoadEffect", false))
            Constants.TYPE_SEARCH_LIPS -> selectLips(data?.getSerializableExtra("data") as? LipsDetail ?: return)
        }
    }

    private fun selectLens(lens: LensDetail, loadEffect: Boolean) {
        lensViewModel.lensSelected = lens
        isLoadLensEffect = loadEffect
        actionLens()
    }

    private fun selectLips(lips: LipsDetail) {
        lipsViewModel.lipsSelected = lips
        actionLips()
    }

    private fun actionLens() = showFooter(R.id._footer_lens, R.id._footer_lips, ActionLips2)

    private fun actionLips() = showFooter(R.id._footer_lips, R.id._footer_lens, ActionLens2)

    /** Slides the main footer (or the other footer) out and the given footer in. */
    private fun showFooter(footerId: Int, otherId: Int, endHideOther: () -> Unit) {
        val footer = findViewById<View>(footerId)
        if (footer.visibility == View.VISIBLE) return
        val main = findViewById<View>(R.id._footer_main)
        if (main.visibility == View.VISIBLE) main.showHideToBottomAnimation(300, false, HideFooterMain1)
        val other = findViewById<View>(otherId)
        if (other.visibility == View.VISIBLE) other.showHideToBottomAnimation(300, false, endHideOther)
        footer.visible()
        footer.showHideToBottomAnimation(300, true, null)
    }

    /** Back closes an open lens or lipstick footer first, then leaves. */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val open = listOf(R.id._footer_lens to ActionLens1, R.id._footer_lips to ActionLips1)
            .firstOrNull { findViewById<View>(it.first).visibility == View.VISIBLE }
        if (open == null) {
            @Suppress("DEPRECATION")
            super.onBackPressed()
            return
        }
        findViewById<View>(open.first).showHideToBottomAnimation(300, false, open.second)
        val main = findViewById<View>(R.id._footer_main)
        main.visible()
        main.showHideToBottomAnimation(300, true, null)
    }

    companion object {
        private const val EFFECTS_ZIP = "effects.zip"
    }
}
