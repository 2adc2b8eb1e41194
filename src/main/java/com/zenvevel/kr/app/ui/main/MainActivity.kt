/*
 * Runs the home camera screen: it hands the camera surface to the Fenriro SDK manager and turns
 * taps in the lens, lipstick and beauty footers into view-model requests, whose LiveData answers
 * fill the adapters and apply effects. The lens and lipstick lists page the same way. A group tap,
 * sub-group tap or filter sets the selection fields, loadLensPage or loadLipsPage asks for a page,
 * and the observed response appends items and updates a LoadMoreUIModel that the scroll listeners
 * read before asking for the next page. Choosing an item stores it locally and applies it, and the
 * view models keep the applied lens and shade for the lipstick, share and favourite actions.
 * Capture runs on a main-looper Handler: a countdown for photos, and for videos a delayed start,
 * progress ticks and a stop at a time limit, with recordingSince telling whether a recording runs.
 * Download, favourite and info actions append records to the application prefs.
 */
package com.zenvevel.kr.app.ui.main

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.view.SurfaceView
import android.view.View
import android.webkit.URLUtil
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.RecyclerView
import com.fenriro.sdk.manager.FenriroSdkManager
import com.google.gson.Gson
import com.zenvevel.kr.app.BlossomApplication
import com.zenvevel.kr.app.R
import com.zenvevel.kr.app.adapter.lens.LensDetailAdapter
import com.zenvevel.kr.app.adapter.lens.LensGroupAdapter
import com.zenvevel.kr.app.adapter.lens.LensSubGroupAdapter
import com.zenvevel.kr.app.adapter.lips.LipsGroupAdapter
import com.zenvevel.kr.app.adapter.lips.LipsKindAdapter
import com.zenvevel.kr.app.adapter.lips.LipsSubGroupAdapter
import com.zenvevel.kr.app.entity.LipsKindEntity
import com.zenvevel.kr.app.entity.asDomainModel
import com.zenvevel.kr.app.entity.asModelObject
import com.zenvevel.kr.app.entity.asLensDomainModel
import com.zenvevel.kr.app.entity.asLensDomainObject
import com.zenvevel.kr.app.extensions.EffectExtensions
import com.zenvevel.kr.app.extensions.UIExtensions
import com.zenvevel.kr.app.lib.base.activity.BaseActivity
import com.zenvevel.kr.app.lib.extension.gone
import com.zenvevel.kr.app.lib.extension.showHideToBottomAnimation
import com.zenvevel.kr.app.lib.extension.visible
import com.zenvevel.kr.app.model.analytic_cache.DownloadAnalytic
import com.zenvevel.kr.app.model.analytic_cache.DownloadAnalyticPrefs
import com.zenvevel.kr.app.model.analytic_cache.FavoriteAnalytic
import com.zenvevel.kr.app.model.analytic_cache.FavoriteAnalyticPrefs
import com.zenvevel.kr.app.model.analytic_cache.InfoAnalytic
import com.zenvevel.kr.app.model.analytic_cache.InfoAnalyticPrefs
import com.zenvevel.kr.app.model.dynamic.DynamicLinkData
import com.zenvevel.kr.app.model.Effect
import com.zenvevel.kr.app.model.filter.ApplyFilterLens
import com.zenvevel.kr.app.model.filter.ApplyFilterLips
import com.zenvevel.kr.app.model.filter_detail.LensDetailFilter
import com.zenvevel.kr.app.model.filter_detail.LipsDetailFilter
import com.zenvevel.kr.app.model.lens.LensBrandDetail
import com.zenvevel.kr.app.model.lens.LensCategory
import com.zenvevel.kr.app.model.lens.LensDetail
import com.zenvevel.kr.app.model.lens.LensGroupObj
import com.zenvevel.kr.app.model.lens.LensResponse
import com.zenvevel.kr.app.model.lens.asLensDatabaseObject
import com.zenvevel.kr.app.model.lips.BrandTypeDetail
import com.zenvevel.kr.app.model.lips.LipsDetail
import com.zenvevel.kr.app.model.lips.LipsGroupDetail
import com.zenvevel.kr.app.model.lips.LipsGroupObj
import com.zenvevel.kr.app.model.lips.LipsKindDetail
import com.zenvevel.kr.app.model.lips.LipsKindDetailLack
import com.zenvevel.kr.app.model.lips.LipsKindResponse
import com.zenvevel.kr.app.model.lips.asDatabaseObject
import com.zenvevel.kr.app.model.lips.asModelKindObject
import com.zenvevel.kr.app.model.lips.asModelLackObject
import com.zenvevel.kr.app.ui.fragment.FilterLensFragment
import com.zenvevel.kr.app.ui.fragment.FilterLipsFragment
import com.zenvevel.kr.app.ui.gallery.GalleryActivity
import com.zenvevel.kr.app.ui.search.SearchActivity
import com.zenvevel.kr.app.ui.setting.SettingActivity
import com.zenvevel.kr.app.utils._other.DialogUtils
import com.zenvevel.kr.app.utils._other.EffectUtils.saveImageToStorage
import com.zenvevel.kr.app.utils._other.EffectUtils.startRotateCameraAnimation
import com.zenvevel.kr.app.utils._other.ProgressView
import com.zenvevel.kr.app.utils._other.GlobalVariable
import com.zenvevel.kr.app.utils.constant.Constants
import com.zenvevel.kr.app.utils.constant.ConstantsLen
import com.zenvevel.kr.app.utils.constant.ConstantsLip
import com.zenvevel.kr.app.utils.effect.EffectBeauty
import com.zenvevel.kr.app.utils.effect.EffectLens
import com.zenvevel.kr.app.utils.effect.EffectLips
import com.zenvevel.kr.app.utils.enums.EffectBeautyType
import com.zenvevel.kr.app.utils.enums.PermissionEnum
import com.zenvevel.kr.app.utils.enums.ReviewType
import com.zenvevel.kr.app.utils.help.FileHelper.saveVideoToStorage
import com.zenvevel.kr.app.utils.help.FileHelper.unzipEffectToFolder
import com.zenvevel.kr.app.utils.loadmore.LoadMoreUIModel
import com.zenvevel.kr.app.utils.permission.CheckPermission
import com.zenvevel.kr.app.utils.render.SoundEffect.setSoundCapture
import com.zenvevel.kr.app.utils.render.SoundEffect.setSoundStartVideo
import com.zenvevel.kr.app.utils.render.SoundEffect.setSoundStopVideo
import com.zenvevel.kr.app.utils.render.Video.startVideoRecord
import com.zenvevel.kr.app.utils.swipebutton.SwipeTabView
import com.zenvevel.kr.app.viewmodel.ApplyFilterViewModel
import com.zenvevel.kr.app.viewmodel.AnalyticsViewModel
import com.zenvevel.kr.app.viewmodel.DynamicLinkViewModel
import com.zenvevel.kr.app.viewmodel.LensViewModel
import com.zenvevel.kr.app.viewmodel.LipsKindViewModel
import com.zenvevel.kr.app.viewmodel.LipsViewModel
import org.koin.androidx.viewmodel.ext.android.getViewModel
import java.io.File
import kotlin.math.roundToInt

/**
 * The home screen: the front camera through the effect SDK, the hamburger dialog, the main footer
 * opening the lens and the lipstick footers, their search buttons, and the lens / lipstick state
 * that the launch item and the search result set. The lists and the effects build on this state.
 */
class MainActivity : BaseActivity(), SwipeTabView.SwipeTabViewClickedI {
    /**
     * Resolved through Koin on first use. The tap handlers and the observers in
     * registerViewModelObservers share this one instance, which also holds the lens selection
     * state: lensGroupSelected, lensSubGroupSelected, lensSelected and lensSelectedEffect.
     */
    internal val lensViewModel: LensViewModel by lazy { getViewModel() }
    internal val lipsViewModel: LipsViewModel by lazy { getViewModel() }
    /**
     * Its stored-kinds answer comes before the stored shades: storedLipsKinds must be filled
     * before showStoredLips groups shades under their lipsticks.
     */
    private val lipsKindViewModel: LipsKindViewModel by lazy { getViewModel() }

    /** True when the selected lens still has to be downloaded before its effect is applied. */
    internal var isLoadLensEffect = false

    /**
     * Set first in onContentViewCreated. onResume, onPause, capture and recording all use it, so
     * reading it earlier throws UninitializedPropertyAccessException.
     */
    internal lateinit var sdkManager: FenriroSdkManager

    /** The effect folders unzipped at first start. */
    private val effects = arrayListOf<Effect>()

    /**
     * The three lens adapters are created in setUpLensFooter. lensDetailAdapter is internal so
     * other code in the module can refresh the lens list.
     */
    private lateinit var lensGroupAdapter: LensGroupAdapter
    private lateinit var lensSubGroupAdapter: LensSubGroupAdapter
    internal lateinit var lensDetailAdapter: LensDetailAdapter
    /** The lenses listed for the chosen group or sub-group, and its paging state. */
    private val lensItems = arrayListOf<LensDetail>()
    /**
     * The id of the group or sub-group whose lens pages are loaded, plus its LoadMoreUIModel.
     * loadLensPage replaces it on page 1, showLensPage fills in the load-more state after each
     * answer, and the scroll listener reads that state to decide whether to ask for the next page.
     */
    private var lensPage = LensGroupObj(loadMore = LoadMoreUIModel())
    private lateinit var lipsGroupAdapter: LipsGroupAdapter
    private lateinit var lipsSubGroupAdapter: LipsSubGroupAdapter
    internal lateinit var lipsKindAdapter: LipsKindAdapter
    /** The lipsticks listed for the chosen group or sub-group, and its paging state. */
    private val lipsItems = arrayListOf<LipsKindDetail>()
    /**
     * Lipstick counterpart of lensPage. loadLipsPage replaces it on page 1 and showLipsPage
     * updates it.
     */
    private var lipsPage = LipsGroupObj(loadMore = LoadMoreUIModel())
    /** The stored lipsticks, read before their stored shades for MY and MY HOT. */
    private var storedLipsKinds = listOf<LipsKindEntity>()
    /**
     * Carries the countdown, the delayed recording start, the 100 ms progress ticks and the
     * delayed save or review. All of them run on the main thread, so they can touch views
     * directly.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * The elapsedRealtime at which recording was started, or 0 when none runs. The centre tap,
     * onPause, beginRecording and the progress loop all test it against 0.
     */
    private var recordingSince = 0L
    /** What the review shows: a photo, or the video just recorded. */
    private var review: ReviewType? = null
    /**
     * Held only while a photo review is open. The save button reads it and closeReview clears it.
     */
    private var reviewPhoto: Bitmap? = null
    /**
     * Read again on every use. The !! throws when the prefs or its countryId is null, so every
     * request that sends countryId needs them set.
     */
    private val countryId get() = BlossomApplication.prefs?.countryId!!

    override fun layoutId(): Int = R.layout.activity_main

    /**
     * The base-class hook. Here it only wires the share buttons and the short-link observer, and
     * asks for the stored analytics to be posted.
     */
    override fun loader() {
        setUpSharingAndAnalytics()
    }

    /**
     * The order matters. The SDK manager is created first because later setup and the lifecycle
     * calls use it. Then come the effect files, the permission request, the buttons and the
     * footers. Next, the launch item is read; it may open a footer and use the adapters. Last, the
     * stored lenses and lipstick kinds are asked for.
     */
    override fun onContentViewCreated(savedInstanceState: Bundle?) {
        sdkManager = FenriroSdkManager()
        // The same manager is published globally, so code outside this activity reaches this
        // instance.
        GlobalVariable.mSdkManager = sdkManager
        // The SDK draws the camera preview into this SurfaceView's holder.
        sdkManager.attachSurface(findViewById<SurfaceView>(R.id.cameraSurface).holder)
        unzipEffectsAtFirstStart()
        // When either permission is missing, the camera is opened later, by
        // onRequestPermissionsResult or by an onResume that finds both granted.
        if (!CheckPermission.isCameraAudioPermission(this)) CheckPermission.requestPermission(this, PermissionEnum.CAMERA_AUDIO)
        findViewById<View>(R.id.hamburgerButton).setOnClickListener {
            // The dialog's actions receive this activity, so they can call its internal members
            // and gotoSetting.
            DialogUtils.hamburgerDialog(this, HamburgerButtonAction(this))
        }
        findViewById<View>(R.id.lensButton).setOnClickListener { actionLens() }
        findViewById<View>(R.id.lipsButton).setOnClickListener { actionLips() }
        findViewById<View>(R.id.effectButton).setOnClickListener { actionEffect() }
        // The search type is also used as the request code. onActivityResult then picks lens or
        // lipstick by the code SearchActivity returns.
        findViewById<View>(R.id.searchLensButton).setOnClickListener { gotoSearch(Constants.TYPE_SEARCH_LENS) }
        findViewById<View>(R.id.searchLipsButton).setOnClickListener { gotoSearch(Constants.TYPE_SEARCH_LIPS) }
        // Each filter button opens its own panel; the panel's result comes back through
        // applyFilterViewModel.
        findViewById<View>(R.id.filterLensButton).setOnClickListener { openFilter(FilterLensFragment()) }
        findViewById<View>(R.id.filterLipsButton).setOnClickListener { openFilter(FilterLipsFragment()) }
        setUpLensFooter()
        setUpLipsFooter()
        setUpBeautyFooter()
        setUpCapture()
        UIExtensions.checkHomeTag(findViewById(R.id._lens_tag_hot), findViewById(R.id._lens_tag_new),
            findViewById(R.id._lips_tag_hot), findViewById(R.id._lips_tag_new))
        // Runs after the footers are set up, because selectLens and selectLips open a footer and
        // refresh the adapters.
        readLaunchItem()
        // The stored lenses come back through lensGetAllLocalResponse. There they fill MY or
        // refresh the listed rows.
        lensViewModel.getAllLensLocal(true)
        // The stored kinds arrive at lipsKindGetAllLocalResponse, whose observer then asks for the
        // stored shades.
        lipsKindViewModel.getAllLipsKindLocal(true)
    }

    private fun setUpLensFooter() {
        lensGroupAdapter = LensGroupAdapter(object : LensGroupAdapter.OnLensGroupFooterAdapterListener {
            override fun onLensGroupSelect(data: LensCategory?, position: Int) {
                // A null category or null id leaves the selection unchanged.
                selectLensGroup(data?.id ?: return)
            }
        })
        lensSubGroupAdapter = LensSubGroupAdapter(object : LensSubGroupAdapter.OnLensSubGroupFooterAdapterListener {
            override fun onLensSubGroupSelect(data: LensBrandDetail?, position: Int) {
                // A sub-group tap restarts the list at page 1 for that sub-group. A null sub-group
                // or id is ignored.
                lensViewModel.lensSubGroupSelected = data?.id ?: return
                loadLensPage(1)
            }
        })
        lensDetailAdapter = LensDetailAdapter(object : LensDetailAdapter.OnLensFooterAdapterListener {
            // Only the lens and its two flags are passed on; the position is dropped.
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
                    // canScrollHorizontally(1) returning false means the list is at its right end.
                    // The next page is asked for only when the last answer said more remain and no
                    // request is pending, so a burst of scroll events asks once. For example,
                    // currentPage 2 asks for page 3.
                    if (!recyclerView.canScrollHorizontally(1) && more.isLoadMore == true && more.isLoadingIndicator != true) {
                        loadLensPage((more.currentPage ?: 1) + 1)
                    }
                }
            })
        }
        findViewById<SeekBar>(R.id.seekBarLensOpacity).apply {
            // EffectLens.opacity keeps the value across screens, so the slider starts from it.
            // Progress is set before the listener exists, so this sends the engine nothing.
            progress = EffectLens.opacity
            setOnSeekBarChangeListener(onProgress {
                // The value is stored first, so a later lens applied through EffectLens can use
                // the same opacity.
                EffectLens.opacity = it
                EffectLens.setOpacityEffect(it)
            })
        }
        // Each eye box sets its global flag, then asks EffectLens.checkLensEffect to act on the
        // pair of flags.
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
            // id 0 means no lens is applied. 1 - isFavorite turns 0 into 1 and 1 into 0. The
            // applied lens's own flag only flips when lensUpdateFavoriteResponse answers.
            if (lens.id != 0) lensViewModel.updateFavoriteLenLocal(lens.id, 1 - lens.isFavorite)
        }
        findViewById<View>(R.id.infoLensButton).setOnClickListener {
            val lens = lensViewModel.lensSelected
            // The info record is kept only when onClickToInfo reports that it opened the link.
            if (EffectExtensions.onClickToInfo(this, lens.link)) recordInfo(lens.id, Constants.TYPE_SEARCH_LENS)
        }
    }

    private fun setUpLipsFooter() {
        lipsGroupAdapter = LipsGroupAdapter(object : LipsGroupAdapter.OnLipsGroupAdapterListener {
            override fun onLipsGroupSelect(data: LipsGroupDetail, position: Int) = selectLipsGroup(data.id)
        })
        lipsSubGroupAdapter = LipsSubGroupAdapter(object : LipsSubGroupAdapter.OnLipsSubGroupAdapterListener {
            override fun onLipsSubGroupSelect(data: BrandTypeDetail, position: Int) {
                lipsViewModel.lipsSubGroupSelected = data.id
                loadLipsPage(1)
            }
        })
        lipsKindAdapter = LipsKindAdapter(object : LipsKindAdapter.OnLipsKindAdapter {
            // Only the shade, the download and info flags, and the lipstick it belongs to are
            // used; the other arguments are dropped.
            override fun onLipsKindAdapter(data: LipsDetail, position: Int, lipsGroup: Int, download: Boolean, posCate: Int,
                                           info: Boolean, lipsKindLack: LipsKindDetailLack) = onLipsSelect(data, download, info, lipsKindLack)
        })
        findViewById<RecyclerView>(R.id.rvLipsGroup).adapter = lipsGroupAdapter
        findViewById<RecyclerView>(R.id.rvLipsSubGroup).adapter = lipsSubGroupAdapter
        findViewById<RecyclerView>(R.id.rvLipsKind).apply {
            adapter = lipsKindAdapter
            addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                    val more = lipsPage.loadMore
                    // This is the same load-more rule as the lens list, tested at the bottom of a
                    // vertical list.
                    if (!recyclerView.canScrollVertically(1) && more.isLoadMore == true && more.isLoadingIndicator != true) {
                        loadLipsPage((more.currentPage ?: 1) + 1)
                    }
                }
            })
        }
        findViewById<SeekBar>(R.id.seekBarLipsOpacity).apply {
            // The slider starts full. Every move reapplies the applied shade, and applyLips reads
            // the slider's progress itself, so the listener ignores the value it is given.
            progress = 100
            setOnSeekBarChangeListener(onProgress { applyLips(lipsViewModel.lipsSelectedEffect) })
        }
        // halfFace is read by applyLips on the next application; showMoveSlider is told of the
        // change at once.
        findViewById<CheckBox>(R.id.halfFaceButton).setOnCheckedChangeListener { _, checked ->
            lipsViewModel.halfFace = checked
            EffectLips.showMoveSlider(checked)
        }
        findViewById<View>(R.id.removeLipsButton).setOnClickListener { EffectLips.removeEffectLips() }
        findViewById<View>(R.id.favoriteLipsButton).setOnClickListener {
            val lips = lipsViewModel.lipsSelectedEffect
            // The same 0/1 toggle as the lens button. The shade's own flag flips in
            // lipsUpdateFavoriteResponse.
            if (lips.id != 0) lipsViewModel.updateLipsFavorite(lips.id!!, 1 - lips.isFavorite)
        }
        findViewById<View>(R.id.infoLipsButton).setOnClickListener {
            val lips = lipsViewModel.lipsSelected
            if (EffectExtensions.onClickToInfo(this, lips.link)) recordInfo(lips.id, Constants.TYPE_SEARCH_LIPS)
        }
    }

    private fun setUpCapture() {
        // This activity receives the swipe tab's centre taps and mode changes.
        findViewById<SwipeTabView>(R.id.swipeTabView).setListener(this)
        findViewById<View>(R.id.flipCameraButton).setOnClickListener {
            startRotateCameraAnimation(it)
            sdkManager.switchCamera()
        }
        findViewById<View>(R.id.reviewSaveButton).setOnClickListener {
            // review selects the save: the kept bitmap for a photo, otherwise the recorded video.
            // The review closes either way.
            if (review == ReviewType.CAPTURE) savePhoto(reviewPhoto!!) else saveVideo()
            closeReview()
        }
        findViewById<View>(R.id.reviewCloseButton).setOnClickListener { closeReview() }
        findViewById<View>(R.id.galleryButton).setOnClickListener { startActivity(Intent(this, GalleryActivity::class.java)) }
    }

    /** A centre tap: a photo after the timer the hamburger dialog stored, or the start or end of a video. */
    override fun onCenterItemClicked(swipeType: SwipeTabView.SwipeType) {
        // In video mode the tap toggles. recordingSince 0 means idle, so the tap starts; otherwise
        // it stops.
        if (swipeType == SwipeTabView.SwipeType.VIDEO) {
            if (recordingSince == 0L) startRecording() else stopRecording()
            return
        }
        // The stored timer setting picks the wait: three or five seconds. Any other value, or
        // missing prefs, takes the photo at once.
        countDown(when (BlossomApplication.prefs?.timerCapture) {
            Constants.TIMER_CAPTURE_THREE -> 3
            Constants.TIMER_CAPTURE_FIVE -> 5
            else -> 0
        })
    }

    /**
     * Switching between photo and video mode needs no work here; the centre tap reads the mode it
     * is given.
     */
    override fun onChangeTypePhoto() {}

    override fun onchangeTypeVideo() {}

    /** Shows the seconds left, one a second, then takes the photo. */
    private fun countDown(seconds: Int) {
        // The method calls itself through the handler. With 3 it shows 3, 2 and 1 a second apart,
        // and the call with 0 takes the photo, about three seconds after the tap.
        val timer = findViewById<TextView>(R.id.timerText)
        // At 0 the text is hidden before the shot, so it does not stay on screen.
        if (seconds == 0) {
            timer.visibility = View.GONE
            takePhoto()
            return
        }
        timer.text = seconds.toString()
        timer.visible()
        handler.postDelayed({ countDown(seconds - 1) }, 1000)
    }

    private fun takePhoto() {
        setSoundCapture()
        // A null bitmap from the SDK ends the capture here, with no save and no review.
        val photo = sdkManager.takePhoto() ?: return
        // With auto-save the photo is stored at once; otherwise it waits in the review for save or
        // close.
        if (BlossomApplication.prefs?.autoSave == true) savePhoto(photo) else showReview(ReviewType.CAPTURE, photo)
    }

    private fun savePhoto(photo: Bitmap) {
        // The toast appears only when saveImageToStorage reports success.
        if (saveImageToStorage(photo)) Toast.makeText(this, R.string.capture_photo_saved, Toast.LENGTH_SHORT).show()
    }

    /** The start sound, then the recording, its ring filling up to DURATION_DISPLAY_ANIMATION, when it stops by itself. */
    private fun startRecording() {
        setSoundStartVideo()
        // Set before the delay, so a second tap during the start sound counts as a stop, and
        // stopRecording then removes the pending start.
        recordingSince = SystemClock.elapsedRealtime()
        // The recorder begins after DELAY_ACTION_RECORD, once the start sound has had time to
        // play.
        handler.postDelayed(beginRecording, Constants.DELAY_ACTION_RECORD)
    }

    /** The recording itself, after the start sound; a stop before it cancels it, a recorder that does not start shows no progress. */
    private val beginRecording = Runnable {
        // When the recorder does not start, recordingSince goes back to 0. The progress loop then
        // returns at once, and the next tap starts afresh.
        if (!startVideoRecord()) recordingSince = 0L
        showRecordingProgress()
    }

    private fun showRecordingProgress() {
        if (recordingSince == 0L) return
        val elapsed = SystemClock.elapsedRealtime() - recordingSince
        // This is the percentage of the limit. With a limit of 15000 ms, 4500 ms gives 4500 * 100
        // / 15000 = 30. Elapsed time is counted from the tap, so it includes the start delay.
        findViewById<ProgressView>(R.id.progressVideo).updateProgress((elapsed * 100 / Constants.DURATION_DISPLAY_ANIMATION).toInt())
        // The loop ticks every 100 ms until the limit, then stops the recording by itself.
        if (elapsed >= Constants.DURATION_DISPLAY_ANIMATION) stopRecording() else handler.postDelayed(::showRecordingProgress, 100)
    }

    private fun stopRecording() {
        // Removing beginRecording covers a stop during the start delay. The ticks check
        // recordingSince themselves, so zeroing it ends them at the next tick.
        handler.removeCallbacks(beginRecording)
        recordingSince = 0L
        findViewById<ProgressView>(R.id.progressVideo).updateProgress(0)
        // The SDK returns the recorded file's path, or null.
        val file = sdkManager.stopVideoRecording()
        setSoundStopVideo()
        // A null path ends the stop here, after the sound, with no save and no review.
        GlobalVariable.videoUri = Uri.parse(file ?: return)
        // Waits DELAY_ACTION_SAVE before saving or showing the review.
        handler.postDelayed({
            if (BlossomApplication.prefs?.autoSave == true) saveVideo() else showReview(ReviewType.VIDEO, null)
        }, Constants.DELAY_ACTION_SAVE)
    }

    private fun saveVideo() {
        saveVideoToStorage()
        Toast.makeText(this, R.string.capture_video_saved, Toast.LENGTH_SHORT).show()
    }

    /**
     * photo is null for a video, which clears the review image.
     */
    private fun showReview(type: ReviewType, photo: Bitmap?) {
        review = type
        reviewPhoto = photo
        findViewById<ImageView>(R.id.reviewImage).setImageBitmap(photo)
        findViewById<View>(R.id._review).visible()
    }

    private fun closeReview() {
        review = null
        reviewPhoto = null
        findViewById<View>(R.id._review).visibility = View.GONE
    }

    /** One slider a retouch, at the value the effect uses (EffectBeauty.retouchAlphaValue); reset puts them back. */
    private fun setUpBeautyFooter() {
        // Each triple holds the slider id, the retouch type sent to the engine, and the key under
        // which EffectBeauty.retouchAlphaValue keeps its value.
        val sliders = listOf(Triple(R.id.seekBarAuto, EffectBeautyType.AUTO, "Auto"), Triple(R.id.seekBarBright, EffectBeautyType.BRIGHT, "Bright"),
            Triple(R.id.seekBarSmooth, EffectBeautyType.SMOOTH, "Smooth"), Triple(R.id.seekBarEyes, EffectBeautyType.EYES, "Eyes"),
            Triple(R.id.seekBarShape, EffectBeautyType.SHAPE, "Shape"))
        // Kept as a lambda, so the reset button can redraw every slider from the reset values.
        val showValues = {
            sliders.forEach { (id, type, key) ->
                findViewById<SeekBar>(id).apply {
                    setOnSeekBarChangeListener(null) // showing the value sends the engine nothing
                    // The stored value is scaled by 100 to the slider's progress: 0.35 shows as
                    // 35. A missing key shows 0.
                    progress = ((EffectBeauty.retouchAlphaValue[key] ?: 0f) * 100).roundToInt()
                    setOnSeekBarChangeListener(onProgress {
                        // The applied shade goes along with the beauty value, so the engine
                        // receives it too.
                        EffectExtensions.opacityEffectProgressOnProgressed(type, it, lipsViewModel.lipsSelectedEffect)
                    })
                }
            }
        }
        showValues()
        findViewById<View>(R.id.resetBeautyButton).setOnClickListener {
            EffectBeauty.resetValueBeautyEffect()
            showValues()
        }
    }

    /**
     * Wraps a lambda as a listener. It forwards every progress change, whether from the user or
     * set in code, and ignores touch start and stop. That is why sliders set their progress before
     * attaching one, or detach it first.
     */
    private fun onProgress(changed: (Int) -> Unit) = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) = changed(progress)
        override fun onStartTrackingTouch(seekBar: SeekBar) {}
        override fun onStopTrackingTouch(seekBar: SeekBar) {}
    }

    override fun registerViewModelObservers() {
        lensViewModel.lensCategoryResponse.observe(this) { response ->
            val hotNew = response.data.orEmpty().filter { it.id == ConstantsLen.LENS_GROUP_HOT || it.id == ConstantsLen.LENS_GROUP_NEW }
            // For example, a server answer of HOT, X, NEW lists HOT, NEW, ALL, BRAND, COLOR, MY.
            val groups = hotNew + listOf(
                LensCategory(ConstantsLen.LENS_GROUP_ALL, getString(R.string.lens_group_all)),
                LensCategory(ConstantsLen.LENS_GROUP_BRAND, getString(R.string.lens_group_brand)),
                LensCategory(ConstantsLen.LENS_GROUP_COLOR, getString(R.string.lens_group_color)),
                LensCategory(ConstantsLen.LENS_GROUP_MY, getString(R.string.lens_group_my)))
            // indexOfFirst gives -1 when the selected group is not listed, and coerceAtLeast turns
            // that into 0, the first group.
            lensGroupAdapter.setDataLensGroup(groups, groups.indexOfFirst { it.id == lensViewModel.lensGroupSelected }.coerceAtLeast(0))
        }
        // Brand and colour sub-groups go through showLensSubGroups, which drops an answer for a
        // group no longer selected.
        lensViewModel.lensBrandResponse.observe(this) { showLensSubGroups(ConstantsLen.LENS_GROUP_BRAND, it.data) }
        lensViewModel.lensColorResponse.observe(this) { showLensSubGroups(ConstantsLen.LENS_GROUP_COLOR, it.data) }
        // Every paged lens request, filtered or not, answers into the one showLensPage.
        listOf(lensViewModel.lensGetAllApiResponse, lensViewModel.lensByCategoryResponse,
            lensViewModel.lensByBrandResponse, lensViewModel.lensByColorResponse, lensViewModel.lensFilterResponse).forEach { it.observe(this, ::showLensPage) }
        // In MY, the stored favourites replace the list. Elsewhere, each stored lens that is also
        // listed replaces its listed row, and asListed keeps the fields only the listed copy has.
        lensViewModel.lensGetAllLocalResponse.observe(this) { stored ->
            val lenses = stored.asLensDomainModel()
            if (lensViewModel.lensGroupSelected == ConstantsLen.LENS_GROUP_MY) {
                lensItems.clear()
                lensItems.addAll(lenses.filter { it.isFavorite == 1 })
                lensDetailAdapter.setData(lensItems)
            } else lenses.forEach { lens ->
                lensDetailAdapter.listLens.find { it.id == lens.id }?.let { lensDetailAdapter.refreshUpdate(asListed(lens, it)) }
            }
        }
        // A lens is read back once its image and row are stored.
        lensViewModel.lensGetLocalResponse.observe(this) {
            // The stored lens is applied, then its download is recorded for analytics.
            applyLens(it.asLensDomainObject())
            recordDownload(it.id, Constants.TYPE_SEARCH_LENS)
        }
        lensViewModel.lensUpdateFavoriteResponse.observe(this) {
            // The flag flips only after the store confirms. The stored lenses are then read again,
            // so the MY list or the listed rows show the change.
            val lens = lensViewModel.lensSelectedEffect.apply { isFavorite = 1 - isFavorite }
            lensViewModel.getAllLensLocal()
            recordFavorite(lens.id, Constants.TYPE_SEARCH_LENS, lens.isFavorite)
        }
        lipsViewModel.lipsBrandResponse.observe(this) { showLipsSubGroups(ConstantsLip.LIPS_GROUP_BRAND, it.data) }
        lipsViewModel.lipsTypeResponse.observe(this) { showLipsSubGroups(ConstantsLip.LIPS_GROUP_TYPE, it.data) }
        listOf(lipsViewModel.lipsGetAllApiResponse, lipsViewModel.lipsByHotResponse, lipsViewModel.lipsByBrandResponse,
            lipsViewModel.lipsByTypeResponse, lipsViewModel.lipsByFilterResponse).forEach { it.observe(this, ::showLipsPage) }
        // The kinds are kept first, then the shades are asked for. showStoredLips, reached through
        // that answer, groups the shades under these kinds.
        lipsKindViewModel.lipsKindGetAllLocalResponse.observe(this) {
            storedLipsKinds = it.orEmpty()
            lipsViewModel.getAllLipsLocal()
        }
        // The stored shades are shown only while MY or MY HOT is open.
        lipsViewModel.lipsGetAllLocalResponse.observe(this) { stored -> showStoredLips(stored.asDomainModel()) }
        lipsViewModel.lipsUpdateFavoriteResponse.observe(this) {
            // The applied shade's flag flips once the store confirms, and its row is redrawn with
            // the new state.
            val lips = lipsViewModel.lipsSelectedEffect
            lips.isFavorite = 1 - lips.isFavorite
            lipsKindAdapter.refreshUpdate(lips, false, false)
            recordFavorite(lips.id, Constants.TYPE_SEARCH_LIPS, lips.isFavorite)
        }
        // The refresh of stored lipsticks: stored kinds, then their shades asked of the back end, then the kinds kept.
        lipsKindViewModel.lipsKindIdUpdateResponse.observe(this) { lipsViewModel.getAllLipsLocal(true, it.orEmpty()) }
        // Each lipstick update that the lips view model reports is passed on to the kinds view
        // model.
        lipsViewModel.updateLipCallback.observe(this) { lipsKindViewModel.addLipsKindUpdate(it) }
        // A filter panel's result starts a filtered list at page 1 in the matching footer.
        applyFilterViewModel.applyFilterLensResponse.observe(this, ::listLensByFilter)
        applyFilterViewModel.applyFilterLipsResponse.observe(this, ::listLipsByFilter)
    }

    /** A group tap: brand and colour list their sub-groups first, the others their lenses. */
    private fun selectLensGroup(group: Int) {
        lensViewModel.lensGroupSelected = group
        // Choosing a group drops any applied filter, so loadLensPage asks the group's own endpoint
        // again.
        lensFilterApplied = null
        val subGroups = findViewById<View>(R.id.rvLensSubGroup)
        // Only brand and colour show the sub-group row. Their lenses load after a sub-group is
        // tapped.
        subGroups.visibility = if (group == ConstantsLen.LENS_GROUP_BRAND || group == ConstantsLen.LENS_GROUP_COLOR) View.VISIBLE else View.GONE
        when (group) {
            ConstantsLen.LENS_GROUP_BRAND -> lensViewModel.getLensBrand(countryId)
            ConstantsLen.LENS_GROUP_COLOR -> lensViewModel.getLensColor(countryId)
            ConstantsLen.LENS_GROUP_MY -> {
                // Resetting the page model leaves isLoadMore unset, so the scroll listener asks
                // for nothing.
                lensPage = LensGroupObj(group, LoadMoreUIModel()) // the stored lenses: no page to ask for
                lensViewModel.getAllLensLocal()
            }
            else -> {
                // -1 marks no sub-group, so loadLensPage keys the page on the group itself.
                lensViewModel.lensSubGroupSelected = -1
                loadLensPage(1)
            }
        }
    }

    private fun showLensSubGroups(group: Int, list: List<LensBrandDetail>?) {
        // An answer for a group the user has already left is ignored.
        if (lensViewModel.lensGroupSelected == group) lensSubGroupAdapter.setDataLensSubGroup(list.orEmpty(), group)
    }

    /** Asks for one page of the chosen group's (or sub-group's) lenses; page 1 starts the list anew. */
    private fun loadLensPage(page: Int) {
        val group = lensViewModel.lensGroupSelected
        val sub = lensViewModel.lensSubGroupSelected
        // Page 1 starts a fresh page model, keyed on the sub-group when one is chosen.
        if (page == 1) lensPage = LensGroupObj(if (sub == -1) group else sub, LoadMoreUIModel())
        // Marked before the request, so the scroll listener does not ask again while it is
        // pending.
        lensPage.loadMore.isLoadingIndicator = true
        // An applied filter overrides the group. The same filter goes out with only its page
        // changed, and the return skips the when below.
        lensFilterApplied?.let { return lensViewModel.getLensByFilter(it.copy(page = page)) }
        when (group) {
            // Page size and country go with every request. Groups other than ALL, BRAND and COLOR
            // are asked for by category id.
            ConstantsLen.LENS_GROUP_ALL -> lensViewModel.getAllLens(LENS_PAGE_SIZE, countryId, page)
            ConstantsLen.LENS_GROUP_BRAND -> lensViewModel.getLensByBrand(sub, LENS_PAGE_SIZE, countryId, page)
            ConstantsLen.LENS_GROUP_COLOR -> lensViewModel.getLensByColor(sub, LENS_PAGE_SIZE, countryId, page)
            else -> lensViewModel.getLensByCategory(LENS_PAGE_SIZE, group, countryId, page)
        }
    }

    private fun showLensPage(response: LensResponse) {
        // An answer with no data changes nothing.
        val data = response.data ?: return
        // A missing page number counts as 1, which clears the list first.
        val page = data.current_page ?: 1
        if (page == 1) lensItems.clear()
        // Each new lens is marked when it is the applied one, so the selection mark holds across
        // pages.
        lensItems.addAll(data.data.orEmpty().onEach { it.isSelected = it.id == lensViewModel.lensSelectedEffect.id })
        lensPage.loadMore.apply {
            total = data.total
            currentPage = page
            // With 20 lenses held and a total of 35, more remain. A missing total counts as 0,
            // which ends paging.
            isLoadMore = lensItems.size < (data.total ?: 0)
            isLoadingIndicator = false
        }
        lensDetailAdapter.setData(lensItems)
    }

    /** A lipstick group tap: brand and type list their sub-groups first, MY and MY HOT the stored shades, the others their lipsticks. */
    private fun selectLipsGroup(group: Int) {
        lipsViewModel.lipsGroupSelected = group
        // As with lenses, choosing a group drops any applied lipstick filter.
        lipsFilterApplied = null
        val subGroups = group == ConstantsLip.LIPS_GROUP_BRAND || group == ConstantsLip.LIPS_GROUP_TYPE
        findViewById<View>(R.id.rvLipsSubGroup).visibility = if (subGroups) View.VISIBLE else View.GONE
        when (group) {
            ConstantsLip.LIPS_GROUP_BRAND -> lipsViewModel.getLipsBrand(countryId)
            ConstantsLip.LIPS_GROUP_TYPE -> lipsViewModel.getLipsType(countryId)
            ConstantsLip.LIPS_GROUP_MY, ConstantsLip.LIPS_GROUP_MY_HOT -> {
                lipsPage = LipsGroupObj(group, LoadMoreUIModel()) // the stored shades: no page to ask for
                // This starts the chain that ends in showStoredLips: stored kinds first, then
                // stored shades.
                lipsKindViewModel.getAllLipsKindLocal()
            }
            else -> {
                // -1 marks no sub-group, so the page is keyed on the group.
                lipsViewModel.lipsSubGroupSelected = -1
                loadLipsPage(1)
            }
        }
    }

    private fun showLipsSubGroups(group: Int, list: List<BrandTypeDetail>?) {
        if (lipsViewModel.lipsGroupSelected == group) lipsSubGroupAdapter.setDataLipsSubGroup(list.orEmpty(), group)
    }

    private fun loadLipsPage(page: Int) {
        val group = lipsViewModel.lipsGroupSelected
        val sub = lipsViewModel.lipsSubGroupSelected
        // Page 1 starts a fresh page model, keyed on the sub-group when one is chosen.
        if (page == 1) lipsPage = LipsGroupObj(if (sub == -1) group else sub, LoadMoreUIModel())
        // Marked before the request, so scrolling does not ask twice while it is pending.
        lipsPage.loadMore.isLoadingIndicator = true
        // A lipstick filter, like a lens filter, replaces the group's own request and changes only
        // the page.
        lipsFilterApplied?.let { return lipsViewModel.getLipsByFilter(it.copy(page = page)) }
        when (group) {
            ConstantsLip.LIPS_GROUP_BRAND -> lipsViewModel.getLipsByBrand(sub, LIPS_PAGE_SIZE, countryId, page)
            ConstantsLip.LIPS_GROUP_TYPE -> lipsViewModel.getLipsByType(sub, LIPS_PAGE_SIZE, countryId, page)
            // HOT has its own endpoint. ALL and any other group go to the all-lipsticks endpoint.
            ConstantsLip.LIPS_GROUP_HOT -> lipsViewModel.getLipsByHot(LIPS_PAGE_SIZE, countryId, page)
            else -> lipsViewModel.getAllLipsApi(LIPS_PAGE_SIZE, countryId, page)
        }
    }

    private fun showLipsPage(response: LipsKindResponse) {
        val data = response.data ?: return
        // Page 1 replaces the list; later pages append to it.
        if (data.current_page == 1) lipsItems.clear()
        lipsItems.addAll(data.data)
        lipsPage.loadMore.apply {
            total = data.total
            currentPage = data.current_page
            // Paging stops once the held lipsticks reach the reported total.
            isLoadMore = lipsItems.size < data.total
            isLoadingIndicator = false
        }
        // The adapter gets the group and sub-group with the items.
        lipsKindAdapter.setDataLipsKind(lipsItems, lipsViewModel.lipsGroupSelected, lipsViewModel.lipsSubGroupSelected)
        lipsKindAdapter.refreshUpdate(lipsViewModel.lipsSelectedEffect, false, false) // the applied shade marked, as a tap marks it
    }

    /** MY: the favourite stored shades; MY HOT: the hot stored shades; each under its stored lipstick. */
    private fun showStoredLips(shades: List<LipsDetail>) {
        val group = lipsViewModel.lipsGroupSelected
        if (group != ConstantsLip.LIPS_GROUP_MY && group != ConstantsLip.LIPS_GROUP_MY_HOT) return
        // MY keeps the favourite shades and MY HOT keeps those with is_hot 1.
        val shown = shades.filter { if (group == ConstantsLip.LIPS_GROUP_MY) it.isFavorite == 1 else it.is_hot == 1 }
        lipsItems.clear()
        // The stored kinds are walked in their stored order. Each one gets the shown shades whose
        // lip_id matches, and a kind left with none is not listed.
        storedLipsKinds.map { it.asModelObject() }.forEach { kind ->
            kind.lip_colors = shown.filter { it.lip_id == kind.id }.toMutableList()
            if (kind.lip_colors!!.isNotEmpty()) lipsItems.add(kind)
        }
        // -1 tells the adapter no sub-group is chosen.
        lipsKindAdapter.setDataLipsKind(lipsItems, group, -1)
    }

    /** A shade tap: the selected one shows its caption and info button; another is stored with its lipstick and applied. */
    private fun onLipsSelect(lips: LipsDetail, download: Boolean, info: Boolean, kind: LipsKindDetailLack) {
        // With both flags set, nothing is stored or applied; the caption and info button are only
        // revealed.
        if (info && download) {
            findViewById<TextView>(R.id.captionLips).apply { text = UIExtensions.animationLip(context, lips); visible() }
            findViewById<Button>(R.id.infoLipsButton).visible()
            return
        }
        // The tapped shade becomes the one whose info link the info button opens.
        lipsViewModel.lipsSelected = lips
        storeAndApplyLips(lips, kind)
    }

    private fun storeAndApplyLips(lips: LipsDetail, kind: LipsKindDetailLack) {
        // The shade is marked downloaded and given its lipstick's texture id before it is written,
        // so the stored row carries both.
        lips.isDownload = true
        lips.lip_texture_id = kind.lip_texture_id
        lipsViewModel.addLipsById(lips.asDatabaseObject())
        recordDownload(lips.id, Constants.TYPE_SEARCH_LIPS)
        // The lipstick is stored next to its shade, so the MY and MY HOT lists can group the shade
        // under it.
        lipsKindViewModel.addLipsKindById(kind.asDatabaseObject())
        applyLips(lips)
        // The row is marked selected and redrawn. The caption and info button hide until the next
        // tap on the applied shade.
        lips.isSelected = true
        lipsKindAdapter.refreshUpdate(lips, false, false)
        findViewById<View>(R.id.captionLips).visibility = View.GONE
        findViewById<View>(R.id.infoLipsButton).visibility = View.GONE
    }

    /** Applies the shade with the lens currently applied, at the opacity slider's value. */
    private fun applyLips(lips: LipsDetail) {
        // id 0 is the empty selection: nothing is applied or remembered.
        if (lips.id == 0) return
        // Remembered before the SDK call, so share, favourite and the opacity slider act on this
        // shade.
        lipsViewModel.lipsSelectedEffect = lips
        // The applied lens goes along with the shade, and halfFace comes from the half-face box.
        EffectLips.changeLipColorEffect(lensViewModel.lensSelectedEffect, lips,
            findViewById<SeekBar>(R.id.seekBarLipsOpacity).progress, lipsViewModel.halfFace)
    }

    /** A lens tap: the selected one shows its caption and info button; another is downloaded first if needed, then applied. */
    private fun onLensFooterSelect(lens: LensDetail, download: Boolean, info: Boolean) {
        if (info && download) {
            findViewById<TextView>(R.id.captionLens).apply { text = UIExtensions.animationLen(context, lens); visible() }
            findViewById<Button>(R.id.infoLensButton).visible()
            return
        }
        // The tapped lens becomes the one whose info link the info button opens. If it is already
        // downloaded (download true), it is applied at once. Otherwise the view model downloads
        // and stores it, and lensGetLocalResponse applies it.
        lensViewModel.lensSelected = lens
        // The row is stored only once its image is, so it is stored as downloaded.
        if (download) applyLens(lens) else lensViewModel.downloadImage(lens.asLensDatabaseObject().apply { isDownload = true }, isApply = true)
    }

    private fun applyLens(lens: LensDetail) {
        // The effect is applied before the lens is remembered as applied, which the lipstick and
        // share actions then read.
        EffectLens.applyLensEffect(lens)
        lensViewModel.lensSelectedEffect = lens
        // Only the applied lens stays marked in the held list.
        lensItems.forEach { it.isSelected = it.id == lens.id }
        lens.isSelected = true
        // The adapter gets a new list in which the applied row is merged through asListed, so
        // fields missing from a stored lens do not blank its ring or caption.
        lensDetailAdapter.setData(lensItems.map { if (it.id != lens.id) it else asListed(lens, it) })
        findViewById<View>(R.id.captionLens).visibility = View.GONE
        findViewById<View>(R.id.infoLensButton).visibility = View.GONE
    }

    /** The stored lens as the list shows it: the stored copy lacks the listed lens's selection, brand, colour and period, which its ring and caption show. */
    private fun asListed(stored: LensDetail, listed: LensDetail) = stored.copy(isSelected = listed.isSelected,
        brand = listed.brand, len_color = listed.len_color, len_period = listed.len_period,
        color_name = listed.len_color?.name ?: stored.color_name, color_name_jp = listed.len_color?.name_jp ?: stored.color_name_jp)

    override fun onResume() {
        super.onResume()
        // Playback resumes every time. The camera opens only when both permissions are granted.
        sdkManager.playbackPlay()
        if (CheckPermission.isCameraAudioPermission(this)) sdkManager.openCamera()
    }

    override fun onPause() {
        // A running recording is stopped before the camera closes, so it goes through the usual
        // stop, save or review.
        if (recordingSince != 0L) stopRecording()
        sdkManager.closeCamera()
        sdkManager.playbackPause()
        super.onPause()
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // The camera opens only for this activity's request, and only once both permissions are
        // granted.
        if (requestCode == Constants.REQUEST_CAMERA_AUDIO_PERMISSION && CheckPermission.isCameraAudioPermission(this)) {
            sdkManager.openCamera()
        }
    }

    /** Copies the effect packages out of the assets and unzips them, once: no lens change renames the "_no" folder. */
    private fun unzipEffectsAtFirstStart() {
        // The folder's presence is the only first-start check. If it is missing, the zip is copied
        // and unzipped again.
        if (File(Constants.BASE_RESOURCE, "beauty_base_lips_lens_no").exists()) return
        val zip = File(cacheDir, EFFECTS_ZIP)
        // The asset is copied to the cache first, because unzipEffectToFolder takes a file path.
        assets.open(EFFECTS_ZIP).use { input -> zip.outputStream().use { input.copyTo(it) } }
        // The unzipped effects are added to the effects list.
        unzipEffectToFolder(zip.path, Constants.BASE_RESOURCE, effects)
    }

    /** Settings' back starts a new home screen, so this one finishes. */
    fun gotoSetting() {
        startActivity(Intent(this, SettingActivity::class.java))
        finish()
    }

    /** The item a notification hands in through the splash screen: "" = "len" with "888", or "lip" with "889". */
    private fun readLaunchItem() {
        // A missing or other TYPE does nothing. An extra of the wrong type ends its branch through
        // as? and return.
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
        // The dispatch is on the result code, which SearchActivity sets to the kind of item
        // chosen.
        when (resultCode) {
            // isLoadEffect true means the lens must still be downloaded before it applies.
            Constants.TYPE_SEARCH_LENS ->
                selectLens(data?.getSerializableExtra("data") as? LensDetail ?: return, data.getBooleanExtra("isLoadEffect", false))
            Constants.TYPE_SEARCH_LIPS -> selectLips(data?.getSerializableExtra("data") as? LipsDetail ?: return)
        }
    }

    private fun selectLens(lens: LensDetail, loadEffect: Boolean) {
        // !loadEffect is passed as the download flag, so a lens to load goes through downloadImage
        // and a ready one applies at once. info false means the lens is applied, not just
        // captioned.
        isLoadLensEffect = loadEffect
        // The lens footer opens first, which also asks for the categories when none are held.
        actionLens()
        onLensFooterSelect(lens, !loadEffect, false)
    }

    private fun selectLips(lips: LipsDetail) {
        // The shade becomes the one the info button opens.
        lipsViewModel.lipsSelected = lips
        actionLips()
        // A searched or launched shade comes without a separate lipstick, so the lipstick record
        // is built from the shade itself.
        storeAndApplyLips(lips, lips.asModelKindObject().asModelLackObject())
    }

    private fun actionLens() {
        // The categories are asked for only while the LiveData holds no value, so reopening the
        // footer asks nothing.
        if (lensViewModel.lensCategoryResponse.value == null) lensViewModel.getLensCategory(countryId)
        showFooter(R.id._footer_lens, NoAction)
    }

    private fun actionLips() {
        // The fixed lipstick groups are set once, with the first one, ALL, preselected.
        if (lipsGroupAdapter.itemCount == 0) {
            val groups = listOf(ConstantsLip.LIPS_GROUP_ALL to R.string.lips_group_all, ConstantsLip.LIPS_GROUP_BRAND to R.string.lips_group_brand,
                ConstantsLip.LIPS_GROUP_TYPE to R.string.lips_group_type, ConstantsLip.LIPS_GROUP_MY_HOT to R.string.lips_group_my_hot,
                ConstantsLip.LIPS_GROUP_MY to R.string.lips_group_my, ConstantsLip.LIPS_GROUP_HOT to R.string.lips_group_hot)
            lipsGroupAdapter.setDataLipsGroup(groups.map { LipsGroupDetail(it.first, getString(it.second)) }, 0)
        }
        showFooter(R.id._footer_lips, NoAction)
    }

    private fun actionEffect() = showFooter(R.id._footer_effect, NoAction)

    /** Slides the main footer (or another footer) out and the given footer in. */
    private fun showFooter(footerId: Int, endHideOther: () -> Unit) {
        val footer = findViewById<View>(footerId)
        // Tapping a footer that is already open does nothing.
        if (footer.visibility == View.VISIBLE) return
        val main = findViewById<View>(R.id._footer_main)
        if (main.visibility == View.VISIBLE) main.showHideToBottomAnimation(300, false, NoAction)
        // Each other open footer slides down, and endHideOther runs as it does so. Every caller
        // here passes NoAction.
        FOOTERS.filter { it != footerId }.map { findViewById<View>(it) }.filter { it.visibility == View.VISIBLE }
            .forEach { it.showHideToBottomAnimation(300, false, endHideOther) }
        footer.visible()
        // The footer is made visible before it slides in, so the animation has a view to move.
        footer.showHideToBottomAnimation(300, true, null)
    }

    /** Back closes an open lens, lipstick or beauty footer first, then leaves. */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // The first open footer in FOOTERS order is closed. Back leaves the screen only when none
        // is open.
        val open = FOOTERS.firstOrNull { findViewById<View>(it).visibility == View.VISIBLE }
        if (open == null) {
            @Suppress("DEPRECATION")
            super.onBackPressed()
            return
        }
        findViewById<View>(open).showHideToBottomAnimation(300, false, NoAction)
        val main = findViewById<View>(R.id._footer_main)
        // The main footer returns in place of the closed one.
        main.visible()
        main.showHideToBottomAnimation(300, true, null)
    }

    /** The filter panels share this with home; each filter applied lists its matches until another group is chosen. */
    private val applyFilterViewModel: ApplyFilterViewModel by ViewModelLazy(ApplyFilterViewModel::class, ViewModelsDefaultStore(this), ViewModelsDefaultFactory(this))
    /**
     * Non-null while a lens filter is applied. loadLensPage sends it with the page replaced, and
     * selectLensGroup clears it.
     */
    private var lensFilterApplied: LensDetailFilter? = null
    /**
     * The lipstick counterpart, used the same way by loadLipsPage and cleared by selectLipsGroup.
     */
    private var lipsFilterApplied: LipsDetailFilter? = null

    /** A footer's filter button: its panel over home, the capture control hidden until the panel is left. */
    private fun openFilter(panel: Fragment) {
        // replace keeps one filter panel at a time in the shared container.
        supportFragmentManager.beginTransaction().replace(R.id._include_filter_common, panel).commit()
        findViewById<View>(R.id._include_filter_common).visible()
        findViewById<View>(R.id._include_capture_icon).gone()
    }

    /** The back end reads ids joined by commas, G.DIA and price as from~to ranges. */
    private fun listLensByFilter(filter: ApplyFilterLens) {
        // Brands 3 and 7 become "3,7". A price of 10 to 50 becomes "10~50". An empty selection
        // becomes an empty string. Page 1 here is replaced by loadLensPage anyway.
        lensFilterApplied = LensDetailFilter(LENS_PAGE_SIZE, 1, countryId,
            brand_id = filter.brandApply.orEmpty().joinToString(",") { "${it.id}" },
            color_id = filter.colorApply.orEmpty().joinToString(",") { "${it.id}" },
            period_id = filter.periodApply.orEmpty().joinToString(",") { "${it.id}" },
            gdia = filter.gDIAApply.orEmpty().joinToString(",") { it.name.orEmpty() },
            price = filter.priceApply?.let { "${it.leftValue}~${it.rightValue}" } ?: "",
            keyword = filter.keyword ?: "")
        // Starts the filtered list afresh. It stays filtered until another group is chosen.
        loadLensPage(1)
    }

    private fun listLipsByFilter(filter: ApplyFilterLips) {
        // Built the same way as the lens filter, with type and texture ids in place of colour,
        // period and G.DIA.
        lipsFilterApplied = LipsDetailFilter(LIPS_PAGE_SIZE, 1, countryId,
            brand_id = filter.brandApply.orEmpty().joinToString(",") { "${it.id}" },
            lip_type_id = filter.typeApply.orEmpty().joinToString(",") { "${it.id}" },
            lip_texture_id = filter.textureApply.orEmpty().joinToString(",") { "${it.id}" },
            price = filter.priceApply?.let { "${it.leftValue}~${it.rightValue}" } ?: "",
            keyword = filter.keyword ?: "")
        // Starts the filtered lipstick list afresh at page 1.
        loadLipsPage(1)
    }

    internal val dynamicLinkViewModel: DynamicLinkViewModel by lazy { getViewModel() }
    private val analyticsViewModel: AnalyticsViewModel by lazy { getViewModel() }

    /** The share buttons of the lens and lipstick footers; the analytics home records, sent at its start. */
    private fun setUpSharingAndAnalytics() {
        findViewById<View>(R.id.shareLensButton).setOnClickListener {
            val lens = lensViewModel.lensSelectedEffect
            // Sharing needs an applied lens; id 0 does nothing. The "len" type matches the launch
            // item readLaunchItem reads.
            if (lens.id != 0) share(DynamicLinkData(dataLens = lens, type = "len"))
        }
        findViewById<View>(R.id.shareLipsButton).setOnClickListener {
            val lips = lipsViewModel.lipsSelectedEffect
            // The same rule for the applied shade, typed "lip".
            if (lips.id != 0) share(DynamicLinkData(dataLips = lips, type = "lip"))
        }
        // The short link, or the failure text that the view model posts in its place.
        dynamicLinkViewModel.shortLink.observe(this) { link ->
            if (URLUtil.isNetworkUrl(link)) {
                // A network URL goes to the system share chooser as plain text.
                val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link)
                startActivity(Intent.createChooser(send, getString(R.string.main_share_title)))
            } else Toast.makeText(this, link, Toast.LENGTH_SHORT).show()
        }
        // Asks the analytics view model to post the records stored by recordDownload,
        // recordFavorite and recordInfo.
        analyticsViewModel.postAnalytics()
    }

    /**
     * The link data is serialised to JSON with Gson and given to the view model, which answers on
     * shortLink.
     */
    private fun share(data: DynamicLinkData) = dynamicLinkViewModel.onCreateLinkClick(Gson().toJson(data))

    /** The analytics records, typed 101 for a lens and 102 for a shade as IOExtensions.onAnalyticsPost reads them. */
    private fun recordDownload(id: Int?, type: Int) = BlossomApplication.prefs?.run {
        // The whole prefs list is rewritten with one record appended. A null id or null prefs
        // records nothing.
        listAnalyticDownload = DownloadAnalyticPrefs(listAnalyticDownload.data.orEmpty() + DownloadAnalytic(id ?: return@run, type))
    }

    /** 1 for a favourite, -1 for an unfavourite. */
    private fun recordFavorite(id: Int?, type: Int, favorite: Int) = BlossomApplication.prefs?.run {
        // The record gets the new state, after the flip: 1 after a favourite, -1 after an
        // unfavourite.
        val record = FavoriteAnalytic(id ?: return@run, type, if (favorite == 1) 1 else -1)
        listAnalyticFavorite = FavoriteAnalyticPrefs(listAnalyticFavorite.data.orEmpty() + record)
    }

    /** Once EffectExtensions.onClickToInfo has opened the link. */
    private fun recordInfo(id: Int?, type: Int) {
        // The return leaves recordInfo when id is null, so nothing is appended.
        BlossomApplication.prefs?.run { listAnalyticInfo = InfoAnalyticPrefs(listAnalyticInfo.data.orEmpty() + InfoAnalytic(id ?: return, type)) }
    }

    companion object {
        /**
         * The asset name, also used for the copy in the cache directory.
         */
        private const val EFFECTS_ZIP = "effects.zip"
        /**
         * Lenses and lipsticks are asked for ten at a time, including in filtered lists.
         */
        private const val LENS_PAGE_SIZE = 10
        private const val LIPS_PAGE_SIZE = 10
        /**
         * The footers that back closes and showFooter slides away. The main footer is handled on
         * its own.
         */
        private val FOOTERS = listOf(R.id._footer_lens, R.id._footer_lips, R.id._footer_effect)
    }
}
