/*
 * Holds the lens screens' state as LiveData and starts the coroutines that fill it. Most get calls
 * set a loading flag on the main thread, then launch a child coroutine that runs a loader with the
 * same arguments. Local database calls switch to the IO dispatcher, then post a Success to their
 * LiveData field; an Error is only logged or dropped. checkLenLocal matches server lenses against
 * the cached getListLocal rows by id and copies local state onto them. It then either re-saves
 * matched rows in one batch or, where the image changed, drops the old file and downloads again.
 */
package com.zenvevel.kr.app.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenvevel.kr.app.entity.LensEntity
import com.zenvevel.kr.app.model.filter.PeriodResponse
import com.zenvevel.kr.app.model.filter.PriceResponse
import com.zenvevel.kr.app.model.filter_detail.LensDetailFilter
import com.zenvevel.kr.app.model.lens.DataLens
import com.zenvevel.kr.app.model.lens.LensBrandResponse
import com.zenvevel.kr.app.model.lens.LensCategoryParent
import com.zenvevel.kr.app.model.lens.LensDetail
import com.zenvevel.kr.app.model.lens.LensResponse
import com.zenvevel.kr.app.model.lens.asLensDatabaseObject
import com.zenvevel.kr.app.model.update.UpdateRequest
import com.zenvevel.kr.app.repository.lens.LensRepository
import com.zenvevel.kr.app.utils.usercase.UseCaseResult
import java.io.File
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LensViewModel(internal val lensRepository: LensRepository): ViewModel(), CoroutineScope {

    /**
     * Parent of every coroutine started with a bare launch in this class. Cancelling it in
     * onCleared stops those children, while viewModelScope work is cancelled by the framework on
     * its own.
     */
    private val job = Job()
    /**
     * Main dispatcher, so results can be assigned through value, which LiveData allows only on the
     * main thread.
     */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + job

    /** The job's own coroutines end with the view model. */
    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

    // Loading
    val showLoading = MutableLiveData<Boolean>()
    /**
     * Each list has its own loading and error pair. showLoading and showError are shared by the
     * brand, colour, period and price requests, so one of those ending may clear the flag while
     * another is still running.
     */
    val showError   = MutableLiveData<String>()
    val showLoadingLensAll = MutableLiveData<Boolean>()
    val showErrorLensAll   = MutableLiveData<String>()
    val showLoadingLensHot = MutableLiveData<Boolean>()
    val showErrorLensHot   = MutableLiveData<String>()
    val showLoadingByBrand = MutableLiveData<Boolean>()
    val showErrorByBrand   = MutableLiveData<String>()
    val showLoadingByColor = MutableLiveData<Boolean>()
    val showErrorByColor   = MutableLiveData<String>()

    val lensBrandResponse = MutableLiveData<LensBrandResponse>()
    val lensColorResponse = MutableLiveData<LensBrandResponse>()
    val periodResponse    = MutableLiveData<PeriodResponse>()
    val priceResponse     = MutableLiveData<PriceResponse>()
    val lensCategoryResponse = MutableLiveData<LensCategoryParent>()
    val lensByBrandResponse  = MutableLiveData<LensResponse>()
    val lensByColorResponse  = MutableLiveData<LensResponse>()
    val lensByCategoryResponse = MutableLiveData<LensResponse>()
    val lensGetAllApiResponse = MutableLiveData<LensResponse>()
    val lensFilterResponse    = MutableLiveData<LensResponse>()
    val lensUpdateFavoriteResponse = MutableLiveData<String>()
    val lensGetAllLocalResponse = MutableLiveData<List<LensEntity>>()
    val lensAddByIdLocalResponse = MutableLiveData<String>()

    var firstLoad = true
    var firstLoadByBrand = true
    var firstLoadByColor = true

    var lensGetLocalResponse = MutableLiveData<LensEntity>()

    var lensGroupSelected = 0
    var lensSubGroupSelected = -1

    var lensSelected = LensDetail()
    var lensSelectedEffect = LensDetail()

    var lensFilter = 0
    var isRetouch  = false
    var pendingProcessSub = false
    var pendingProcessGroup = false
    /**
     * The rows checkLenLocal matches against. While it is null, no server item is matched and
     * nothing is re-saved.
     */
    internal val getListLocal = MutableLiveData<List<LensEntity>>()

    fun getLensCategory(country_id: Int){
        viewModelScope.launch {
            // The inner launch is a child of the outer viewModelScope coroutine, so it is
            // cancelled with the view model as well.
            launch { loadLensCategory(country_id) }
        }
    }

    // Load lens brand data
    fun getLensBrand(country_id: Int){
        viewModelScope.launch {
            // The flag is set before the child starts, so it is already true when the loader
            // begins.
            showLoading.value = true
            launch {
                requestLensBrand(country_id)
            }
        }
    }

    fun getLensColor(country_id: Int){
        viewModelScope.launch {
            showLoading.value = true
            launch {
                loadLensColor(country_id)
            }
        }
    }

    fun getPeriod(country_id: Int){
        viewModelScope.launch {
            showLoading.value = true
            launch {
                fetchPeriod(country_id)
            }
        }
    }

    fun getPrice(country_id: Int){
        viewModelScope.launch {
            showLoading.value = true
            launch {
                fetchPrice(country_id)
            }
        }
    }

    fun getLensByBrand(brand_id: Int, limit: Int, country_int: Int, page: Int){
        viewModelScope.launch {
            showLoadingByBrand.value = true
            launch {
                // The loader takes page first, so the arguments are reordered here; country_int
                // carries the country id.
                loadLensByBrand(page, brand_id, limit, country_int)
            }
        }
    }

    fun getLensByColor(color_id: Int, limit: Int, country_int: Int, page: Int){
        viewModelScope.launch {
            showLoadingByColor.value = true
            launch {
                loadLensByColor(page, color_id, limit, country_int)
            }
        }
    }

    fun getAllLens(limit: Int, country_id: Int, page: Int){
        viewModelScope.launch {
            showLoadingLensAll.value = true
            launch {
                getAllLensBody(page, limit, country_id)
            }
        }
    }

    fun getLensByCategory(limit: Int, id: Int, country_id: Int, page: Int){
        viewModelScope.launch {
            showLoadingLensHot.value = true
            launch {
                loadLensByCategory(page, id, limit, country_id)
            }
        }
    }

    fun getLensByFilter(lensDetailFilter: LensDetailFilter){
        viewModelScope.launch {
            // Shares the all-lens flag, so a filtered load and a full load show the same spinner.
            showLoadingLensAll.value = true
            launch {
                loadLensByFilter(lensDetailFilter)
            }
        }
    }

    internal fun addLenLocalById(lensEntity: LensEntity, isApply: Boolean){
        // Runs in the class's own job scope rather than viewModelScope, so onCleared's job.cancel
        // stops it.
        launch { addLenLocalByIdBody(lensEntity, isApply) }
    }

    private fun addLenUpdate(lensEntity: List<LensEntity>){
        launch {
            // The write runs on IO, and the coroutine resumes on Main before the result is
            // checked.
            val updateResult = withContext(Dispatchers.IO) {
                addLenUpdateResult(lensEntity)
            }
            // A stored batch is read back so that the rows shown refresh; a failed one is not
            // reported to observers.
            if (updateResult is UseCaseResult.Success) {
                getAllLensLocal()
            }else if (updateResult is UseCaseResult.Error) {

            }
        }
    }

    fun updateFavoriteLenLocal(id: Int, isFavorite: Int){
        launch {
            val favoriteResult = withContext(Dispatchers.IO) {
                updateFavoriteResult(id, isFavorite)
            }
            if (favoriteResult is UseCaseResult.Success) {
                lensUpdateFavoriteResponse.value = favoriteResult.data
            }else if (favoriteResult is UseCaseResult.Error) {
                // The error goes only to the debug log, so observers of lensUpdateFavoriteResponse
                // receive nothing on failure.
                Log.d("updateLipsFavorite", favoriteResult.errorMessage)
            }
        }
    }

    fun getLenLocalById(id: Int){
        launch {
            val lenByIdResult = withContext(Dispatchers.IO) {
                getLenLocalByIdResult(id)
            }
            if (lenByIdResult is UseCaseResult.Success) {
                lensGetLocalResponse.value = lenByIdResult.data
            }else if (lenByIdResult is UseCaseResult.Error) {
                // As with favourites, a failed lookup leaves lensGetLocalResponse holding its
                // previous value.
                Log.d("getLenById", lenByIdResult.errorMessage)
            }
        }
    }

    fun getAllLensLocal(update: Boolean? = null){
        // update is passed through unchanged; null is the default when callers omit it.
        launch { getAllLensLocalTask(update) }
    }

    fun getLensUpdate(ids: UpdateRequest){
       viewModelScope.launch {
            launch {
                loadLensUpdate(ids)
            }
        }
    }

    internal fun checkLenLocal(response: DataLens?){
        // Read once before the loop, so rows added to getListLocal during this pass are not seen.
        val listItem = getListLocal.value
        if (response != null) {
            response.data?.let { list ->
                val listReplace = arrayListOf<LensEntity>()
                list.forEach {
                    if (listItem != null) {
                        // find returns the first row with the same id; server items with no local
                        // row are left untouched.
                        val localLens = listItem.find { i -> i.id == it.id }
                        if (localLens != null) {
                            // These fields are set on the server object itself, so callers holding
                            // response see the local download and favourite state too.
                            it.isDownload = true
                            it.isFavorite = localLens.isFavorite
                            it.color_name = it.len_color?.name
                            // The Japanese name falls back to the colour name just set, which is
                            // itself null when len_color is null.
                            it.color_name_jp = it.len_color?.name_jp ?: it.color_name
                            it.period_name = it.len_period?.name
                            it.brand_name = it.brand?.name
                            // Example: the local row has image a.jpg and the server has b.jpg. The
                            // item skips the batch and goes through replaceImage with the old
                            // local path. With equal images, it keeps its path and joins the
                            // batch.
                            if (localLens.image != it.image) {
                                replaceImage(it.asLensDatabaseObject(), localLens.localImageLink)
                            }else{
                                it.localImageLink = localLens.localImageLink
                                listReplace.add(it.asLensDatabaseObject())
                            }
                        }
                    }
                }

                // An empty batch is skipped, so no write and no reload of the local list happen
                // when nothing matched.
                if (listReplace.isNotEmpty()){
                    addLenUpdate(listReplace)
                }
            }
        }
    }

    private fun replaceImage(len: LensEntity, oldLink: String? = null){
        // The old file, where there is one, is deleted; the new image is downloaded and the lens
        // stored with it either way, also when no old file was left.
        if (!oldLink.isNullOrEmpty()) File(oldLink).delete()
        // Passes isApply as false, so a refresh of a changed image is not treated as an apply.
        downloadImage(len, false)
    }

    fun downloadImage(len: LensEntity, isApply: Boolean) {
        // Runs in viewModelScope rather than the class job, so job.cancel in onCleared does not
        // reach it; the framework cancels it instead.
        viewModelScope.launch { downloadImageBody(this, len, isApply) }
    }

}
