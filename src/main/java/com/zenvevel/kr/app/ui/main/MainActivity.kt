package com.zenvevel.kr.app.ui.main

import android.content.Intent
import android.os.Bundle
import android.view.SurfaceView
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fenriro.sdk.manager.FenriroSdkManager
import com.zenvevel.kr.app.BlossomApplication
import com.zenvevel.kr.app.R
import com.zenvevel.kr.app.adapter.lens.LensDetailAdapter
import com.zenvevel.kr.app.adapter.lens.LensGroupAdapter
import com.zenvevel.kr.app.adapter.lens.LensSubGroupAdapter
import com.zenvevel.kr.app.entity.asLensDomainModel
import com.zenvevel.kr.app.entity.asLensDomainObject
import com.zenvevel.kr.app.extensions.EffectExtensions
import com.zenvevel.kr.app.extensions.UIExtensions
import com.zenvevel.kr.app.lib.base.activity.BaseActivity
import com.zenvevel.kr.app.lib.extension.showHideToBottomAnimation
import com.zenvevel.kr.app.lib.extension.visible
import com.zenvevel.kr.app.model.Effect
import com.zenvevel.kr.app.model.lens.LensBrandDetail
import com.zenvevel.kr.app.model.lens.LensCategory
import com.zenvevel.kr.app.model.lens.LensDetail
import com.zenvevel.kr.app.model.lens.LensGroupObj
import com.zenvevel.kr.app.model.lens.LensResponse
import com.zenvevel.kr.app.model.lens.asLensDatabaseObject
import com.zenvevel.kr.app.model.lips.LipsDetail
import com.zenvevel.kr.app.ui.search.SearchActivity
import com.zenvevel.kr.app.ui.setting.SettingActivity
import com.zenvevel.kr.app.utils._other.DialogUtils
import com.zenvevel.kr.app.utils._other.GlobalVariable
import com.zenvevel.kr.app.utils.constant.Constants
import com.zenvevel.kr.app.utils.constant.ConstantsLen
import com.zenvevel.kr.app.utils.effect.EffectLens
import com.zenvevel.kr.app.utils.enums.PermissionEnum
import com.zenvevel.kr.app.utils.help.FileHelper.unzipEffectToFolder
import com.zenvevel.kr.app.utils.loadmore.LoadMoreUIModel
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

    private lateinit var lensGroupAdapter: LensGroupAdapter
    private lateinit var lensSubGroupAdapter: LensSubGroupAdapter
    internal lateinit var lensDetailAdapter: LensDetailAdapter
    /** The lenses listed for the chosen group or sub-group, and its paging state. */
    private val lensItems = arrayListOf<LensDetail>()
    private var lensPage = LensGroupObj(loadMore = LoadMoreUIModel())
    private val countryId get() = BlossomApplication.prefs?.countryId!!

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
        setUpLensFooter()
        UIExtensions.checkHomeTag(findViewById(R.id._lens_tag_hot), findViewById(R.id._lens_tag_new),
            findViewById(R.id._lips_tag_hot), findViewById(R.id._lips_tag_new))
        readLaunchItem()
        lensViewModel.getAllLensLocal(true)
    }

    private fun setUpLensFooter() {
        lensGroupAdapter = LensGroupAdapter(object : LensGroupAdapter.OnLensGroupFooterAdapterListener {
            override fun onLensGroupSelect(data: LensCategory?, position: Int) {
                selectLensGroup(data?.id ?: return)
            }
        })
        lensSubGroupAdapter = LensSubGroupAdapter(object : LensSubGroupAdapter.OnLensSubGroupFooterAdapterListener {
            override fun onLensSubGroupSelect(data: LensBrandDetail?, position: Int) {
                lensViewModel.lensSubGroupSelected = data?.id ?: return
                loadLensPage(1)
            }
        })
        lensDetailAdapter = LensDetailAdapter(object : LensDetailAdapter.OnLensFooterAdapterListener {
            override fun onLensFooterSelect(data: LensDetail, position: Int, download: Boolean, info: Boolean) =
                onLensFooterSelect(data, download, info)
        })
        findViewById<RecyclerView>(R.id.rvLensGroup).adapter = lensGroupAdapter
        findViewById<RecyclerView>(R.id.rvLensSubGroup).adapter = lensSubGroupAdapter
        findViewById<RecyclerView>(R.id.rvLensDetail).apply {
            adapter = lensDetailAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val more = lensPage.loadMore
                    if (!recyclerView.canScrollHorizontally(1) && more.isLoadMore == true && more.isLoadingIndicator != true) {
                        loadLensPage((more.currentPage ?: 1) + 1)
                    }
                }
            })
        }
        findViewById<SeekBar>(R.id.seekBarLensOpacity).apply {
            progress = EffectLens.opacity
            setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    EffectLens.opacity = progress
                    EffectLens.setOpacityEffect(progress)
                }
                override fun onStartTrackingTouch(seekBar: SeekBar) {}
                override fun onStopTrackingTouch(seekBar: SeekBar) {}
            })
        }
        findViewById<CheckBox>(R.id.leftEyeButton).setOnCheckedChangeListener { _, checked ->
            GlobalVariable.isLeftLensEffect = checked
            EffectLens.checkLensEffect()
        }
        findViewById<CheckBox>(R.id.rightEyeButton).setOnCheckedChangeListener { _, checked ->
            GlobalVariable.isRightLensEffect = checked
            EffectLens.checkLensEffect()
        }
        findViewById<View>(R.id.removeLensButton).setOnClickListener { EffectLens.removeEffectLens() }
        findViewById<View>(R.id.favoriteLensButton).setOnClickListener {
            val lens = lensViewModel.lensSelectedEffect
            if (lens.id != 0) lensViewModel.updateFavoriteLenLocal(lens.id, 1 - lens.isFavorite)
        }
        findViewById<View>(R.id.infoLensButton).setOnClickListener {
            EffectExtensions.onClickToInfo(this, lensViewModel.lensSelected.link)
        }
    }

    override fun registerViewModelObservers() {
        lensViewModel.lensCategoryResponse.observe(this) { response ->
            val hotNew = response.data.orEmpty().filter { it.id == ConstantsLen.LENS_GROUP_HOT || it.id == ConstantsLen.LENS_GROUP_NEW }
            val groups = hotNew + listOf(
                LensCategory(ConstantsLen.LENS_GROUP_ALL, getString(R.string.lens_group_all)),
                LensCategory(ConstantsLen.LENS_GROUP_BRAND, getString(R.string.lens_group_brand)),
                LensCategory(ConstantsLen.LENS_GROUP_COLOR, getString(R.string.lens_group_color)),
                LensCategory(ConstantsLen.LENS_GROUP_MY, getString(R.string.lens_group_my)))
            lensGroupAdapter.setDataLensGroup(groups, groups.indexOfFirst { it.id == lensViewModel.lensGroupSelected }.coerceAtLeast(0))
        }
        lensViewModel.lensBrandResponse.observe(this) { showLensSubGroups(ConstantsLen.LENS_GROUP_BRAND, it.data) }
        lensViewModel.lensColorResponse.observe(this) { showLensSubGroups(ConstantsLen.LENS_GROUP_COLOR, it.data) }
        listOf(lensViewModel.lensGetAllApiResponse, lensViewModel.lensByCategoryResponse,
            lensViewModel.lensByBrandResponse, lensViewModel.lensByColorResponse).forEach { it.observe(this, ::showLensPage) }
        lensViewModel.lensGetAllLocalResponse.observe(this) { stored ->
            val lenses = stored.asLensDomainModel()
            if (lensViewModel.lensGroupSelected == ConstantsLen.LENS_GROUP_MY) {
                lensItems.clear()
                lensItems.addAll(lenses.filter { it.isFavorite == 1 })
                lensDetailAdapter.setData(lensItems)
            } else lenses.forEach(lensDetailAdapter::refreshUpdate)
        }
        lensViewModel.lensGetLocalResponse.observe(this) { applyLens(it.asLensDomainObject()) }
        lensViewModel.lensUpdateFavoriteResponse.observe(this) {
            lensViewModel.getAllLensLocal()
        }
    }

    /** A group tap: brand and colour list their sub-groups first, the others their lenses. */
    private fun selectLensGroup(group: Int) {
        lensViewModel.lensGroupSelected = group
        val subGroups = findViewById<View>(R.id.rvLensSubGroup)
        subGroups.visibility = if (group == ConstantsLen.LENS_GROUP_BRAND || group == ConstantsLen.LENS_GROUP_COLOR) View.VISIBLE else View.GONE
        when (group) {
            ConstantsLen.LENS_GROUP_BRAND -> lensViewModel.getLensBrand(countryId)
            ConstantsLen.LENS_GROUP_COLOR -> lensViewModel.getLensColor(countryId)
            ConstantsLen.LENS_GROUP_MY -> lensViewModel.getAllLensLocal()
            else -> {
                lensViewModel.lensSubGroupSelected = -1
                loadLensPage(1)
            }
        }
    }

    private fun showLensSubGroups(group: Int, list: List<LensBrandDetail>?) {
        if (lensViewModel.lensGroupSelected == group) lensSubGroupAdapter.setDataLensSubGroup(list.orEmpty(), group)
    }

    /** Asks for one page of the chosen group's (or sub-group's) lenses; page 1 starts the list anew. */
    private fun loadLensPage(page: Int) {
        val group = lensViewModel.lensGroupSelected
        val sub = lensViewModel.lensSubGroupSelected
        if (page == 1) lensPage = LensGroupObj(if (sub == -1) group else sub, LoadMoreUIModel())
        lensPage.loadMore.isLoadingIndicator = true
        when (group) {
            ConstantsLen.LENS_GROUP_ALL -> lensViewModel.getAllLens(LENS_PAGE_SIZE, countryId, page)
            ConstantsLen.LENS_GROUP_BRAND -> lensViewModel.getLensByBrand(sub, LENS_PAGE_SIZE, countryId, page)
            ConstantsLen.LENS_GROUP_COLOR -> lensViewModel.getLensByColor(sub, LENS_PAGE_SIZE, countryId, page)
            else -> lensViewModel.getLensByCategory(LENS_PAGE_SIZE, group, countryId, page)
        }
    }

    private fun showLensPage(response: LensResponse) {
        val data = response.data ?: return
        val page = data.current_page ?: 1
        if (page == 1) lensItems.clear()
        lensItems.addAll(data.data.orEmpty().onEach { it.isSelected = it.id == lensViewModel.lensSelectedEffect.id })
        lensPage.loadMore.apply {
            total = data.total
            currentPage = page
            isLoadMore = lensItems.size < (data.total ?: 0)
            isLoadingIndicator = false
        }
        lensDetailAdapter.setData(lensItems)
    }

    /** A lens tap: the selected one shows its caption and info button; another is downloaded first if needed, then applied. */
    private fun onLensFooterSelect(lens: LensDetail, download: Boolean, info: Boolean) {
        if (info && download) {
            findViewById<TextView>(R.id.captionLens).apply { text = UIExtensions.animationLen(context, lens); visible() }
            findViewById<Button>(R.id.infoLensButton).visible()
            return
        }
        lensViewModel.lensSelected = lens
        // The row is stored only once its image is, so it is stored as downloaded.
        if (download) applyLens(lens) else lensViewModel.downloadImage(lens.asLensDatabaseObject().apply { isDownload = true }, isApply = true)
    }

    private fun applyLens(lens: LensDetail) {
        EffectLens.applyLensEffect(lens)
        lensViewModel.lensSelectedEffect = lens
        lensItems.forEach { it.isSelected = it.id == lens.id }
        lens.isSelected = true
        lensDetailAdapter.setData(lensItems.map { if (it.id == lens.id) lens else it })
        findViewById<View>(R.id.captionLens).visibility = View.GONE
        findViewById<View>(R.id.infoLensButton).visibility = View.GONE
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
        onLensFooterSelect(lens, !loadEffect, false)
    }

    private fun selectLips(lips: LipsDetail) {
        lipsViewModel.lipsSelected = lips
        actionLips()
    }

    private fun actionLens() {
        if (lensViewModel.lensCategoryResponse.value == null) lensViewModel.getLensCategory(countryId)
        showFooter(R.id._footer_lens, R.id._footer_lips, ActionLips2)
    }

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
        private const val LENS_PAGE_SIZE = 10
    }
}
