/*
 * Holds the state for the lip product screens and starts the remote loads and local database work
 * behind them, exposing each outcome through LiveData fields that the view observes. Most public
 * get methods raise a loading flag on the main thread, then hand the request to a loader object in
 * a child coroutine. Local work runs on the IO dispatcher inside this class's own scope and
 * resumes on the main thread to publish. The update path is chained: getAllLipsLocal with update
 * true caches the local lists and calls getLipsUpdate, whose reply goes to checkLipLocal, which
 * merges it with those cached lists and writes the matched rows back.
 */
package com.zenvevel.kr.app.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenvevel.kr.app.entity.LipsEntity
import com.zenvevel.kr.app.entity.LipsKindEntity
import com.zenvevel.kr.app.entity.asListId
import com.zenvevel.kr.app.model.filter.PriceResponse
import com.zenvevel.kr.app.model.filter_detail.LipsDetailFilter
import com.zenvevel.kr.app.model.lips.BrandResponse
import com.zenvevel.kr.app.model.lips.LipsDetail
import com.zenvevel.kr.app.model.lips.LipsKindResponse
import com.zenvevel.kr.app.model.lips.LipsUpdateResponse
import com.zenvevel.kr.app.model.lips.TypeResponse
import com.zenvevel.kr.app.model.lips.asDatabaseObject
import com.zenvevel.kr.app.model.lips.asModelLackObject
import com.zenvevel.kr.app.model.update.UpdateRequest
import com.zenvevel.kr.app.repository.lips.LipsRepository
import com.zenvevel.kr.app.utils.usercase.UseCaseResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class LipsViewModel(internal val lipsRepository: LipsRepository) : ViewModel(),
    CoroutineScope {

    /* Add Job() to the root */
    private val job = Job()

    /* Define the coroutine context for the current viewModel */
    override val coroutineContext: CoroutineContext = Dispatchers.Main + job

    /** The job's own coroutines end with the view model. */
    override fun onCleared() {
        // Work started through viewModelScope is cancelled by the ViewModel base class, so this
        // cancel matters only for coroutines started with this class's own launch, such as
        // addLipsById, getAllLipsLocal and addLipsDetailUpdate.
        super.onCleared()
        job.cancel()
    }

    /** data */
    val showLoading: MutableLiveData<Boolean> = MutableLiveData()
    /**
     * Shared error channel for addLipsById, getAllLipsLocal and getLipsUpdate; updateLipsFavorite
     * only logs its errors instead.
     */
    internal val showError: MutableLiveData<String> = MutableLiveData()

    var pendingProcessSub: Boolean = false
    var pendingProcessGroup: Boolean = false

    val showLoadingLipsAll: MutableLiveData<Boolean> = MutableLiveData()
    val showErrorLipsAll: MutableLiveData<String> = MutableLiveData()

    val showLoadingLipsHot: MutableLiveData<Boolean> = MutableLiveData()
    val showErrorLipsHot: MutableLiveData<String> = MutableLiveData()

    val showLoadingByBrand: MutableLiveData<Boolean> = MutableLiveData()
    val showErrorByBrand: MutableLiveData<String> = MutableLiveData()

    val showLoadingByType: MutableLiveData<Boolean> = MutableLiveData()
    val showErrorByType: MutableLiveData<String> = MutableLiveData()

    var lipsBrandResponse: MutableLiveData<BrandResponse> = MutableLiveData()
    val lipsTypeResponse: MutableLiveData<TypeResponse> = MutableLiveData()
    val lipsTextureResponse: MutableLiveData<TypeResponse> = MutableLiveData()
    val lipsPriceResponse: MutableLiveData<PriceResponse> = MutableLiveData()
    val lipsGetAllApiResponse: MutableLiveData<LipsKindResponse> = MutableLiveData()
    val lipsByBrandResponse: MutableLiveData<LipsKindResponse> = MutableLiveData()
    val lipsByTypeResponse: MutableLiveData<LipsKindResponse> = MutableLiveData()
    val lipsByHotResponse: MutableLiveData<LipsKindResponse> = MutableLiveData()
    val lipsByFilterResponse: MutableLiveData<LipsKindResponse> = MutableLiveData()
    /**
     * Filled only when getAllLipsLocal runs without update set to true.
     */
    val lipsGetAllLocalResponse: MutableLiveData<List<LipsEntity>> = MutableLiveData()
    /**
     * Receives the data string from a successful addLipsById.
     */
    private val lipsAddByIdLocalResponse: MutableLiveData<String> = MutableLiveData()
    val lipsUpdateFavoriteResponse: MutableLiveData<String> = MutableLiveData()

    var firstLoad = true
    var firstLoadByBrand = true
    var firstLoadByType = true


    var isRestore = true
    var lipsGroupSelected: Int = 0
    var lipsSubGroupSelected: Int = -1
    var halfFace = false

    var lipsFilter = 0


    var lipsSelected: LipsDetail = LipsDetail()
    var lipsSelectedEffect: LipsDetail = LipsDetail()

    /**
     * Together with getListDetailLocal, this caches the local rows from the last update-mode
     * getAllLipsLocal call, and checkLipLocal matches the server reply against them.
     */
    private val getListKindLocal: MutableLiveData<List<LipsKindEntity>> = MutableLiveData()
    private val getListDetailLocal: MutableLiveData<List<LipsEntity>> = MutableLiveData()
    /**
     * Receives only kind rows whose id was found in the cached local kinds, and only when at least
     * one matched.
     */
    val updateLipCallback: MutableLiveData<List<LipsKindEntity>> = MutableLiveData()


    /** function */
    fun getLipsBrand(country_id: Int) {

        viewModelScope.launch {

            // The flag is set before the loader starts; the inner launch is a child of this
            // viewModelScope coroutine, so it is cancelled along with it.
            showLoading.value = true
            /* assign this business logic to the request of country */
            launch { LipsBrandLoader(this@LipsViewModel, country_id)() }
        }

    }


    /** function */
    fun getLipsType(country_id: Int) {

        viewModelScope.launch {

            showLoading.value = true
            /* assign this business logic to the request of country */
            launch { fetchLipsType(country_id) }
        }

    }

    /** function */
    fun getLipsTexture(country_id: Int) {

        viewModelScope.launch {

            showLoading.value = true
            /* assign this business logic to the request of country */
            launch { LipsTextureLoader(this@LipsViewModel, country_id).load() }
        }

    }

    /** function */
    fun getLipsPrice(country_id: Int) {

        viewModelScope.launch {

            showLoading.value = true
            /* assign this business logic to the request of country */
            launch { LipsPriceLoader(this@LipsViewModel, country_id).load() }
        }

    }

    /** function */
    fun getLipsByBrand(id: Int, limit: Int, country_int: Int, page: Int) {

        viewModelScope.launch {

            // Brand, type and hot lists each have their own loading flag, so one list's indicator
            // does not affect the others.
            showLoadingByBrand.value = true
            /* assign this business logic to the request of country */
            launch { LipsByBrandLoad(this@LipsViewModel, page, id, limit, country_int).load() }
        }

    }

    /** function */
    fun getLipsByType(id: Int, limit: Int, country_int: Int, page: Int) {

        viewModelScope.launch {

            showLoadingByType.value = true
            /* assign this business logic to the request of country */
            launch { LipsByTypeLoader(this@LipsViewModel, page, id, limit, country_int).load() }
        }

    }

    /** function */
    fun getLipsByHot(limit: Int, country_int: Int, page: Int) {

        viewModelScope.launch {

            showLoadingLipsHot.value = true
            /* assign this business logic to the request of country */
            launch { LipsByHotLoad(this@LipsViewModel, page, limit, country_int).load() }
        }

    }


    /** function */
    fun getLipsByFilter(lipsDetailFilter: LipsDetailFilter) {

        // The whole filter object goes to the loader. This uses the same showLoadingLipsAll flag
        // as getAllLipsApi, so both drive one indicator.
        viewModelScope.launch {

            showLoadingLipsAll.value = true
            launch { LipsByFilterLoad(this@LipsViewModel, lipsDetailFilter).load() }
        }

    }


    /** function */
    fun getAllLipsApi(limit: Int, country_int: Int, page: Int) {

        viewModelScope.launch {

            showLoadingLipsAll.value = true
            /* assign this business logic to the request of country */
            launch { AllLipsLoader(this@LipsViewModel, page, limit, country_int)() }
        }

    }

    /** function */
    fun addLipsById(lipsEntity: LipsEntity) {

        // Uses this class's scope, whose context is Dispatchers.Main plus job, so the code after
        // withContext runs on the main thread.
        launch {

            // The add runs on IO; showLoading is cleared for both outcomes before the result is
            // published.
            val result = withContext(Dispatchers.IO) { AddLipsByIdResult(this@LipsViewModel, lipsEntity)() }
            showLoading.value = false
            when (result) {
                is UseCaseResult.Success -> {
                    lipsAddByIdLocalResponse.value = result.data
                }
                is UseCaseResult.Error -> {
                    showError.value = result.errorMessage
                }
            }
        }

    }

    /** function */
    fun updateLipsFavorite(id: Int, isFavorite: Int) {

        launch {

            // Unlike addLipsById, a failure here is only logged and never reaches showError.
            val result = withContext(Dispatchers.IO) { updateLipsFavoriteResult(id,isFavorite) }
            showLoading.value = false
            when (result) {
                is UseCaseResult.Success -> {
                    lipsUpdateFavoriteResponse.value = result.data
                }
                is UseCaseResult.Error -> {
                    Log.d("updateLipsSetFavorite",result.errorMessage)
                }
            }
        }

    }

    /** function */
    fun getAllLipsLocal(
        update: Boolean? = null,
        listKind: List<LipsKindEntity>? = null
    ) {

        launch {

            val result = withContext(Dispatchers.IO) { GetAllLipsLocalResult(this@LipsViewModel)() }
            showLoading.value = false
            when (result) {
                is UseCaseResult.Success -> {
                    // This equals update == true. For example, getAllLipsLocal() publishes to
                    // lipsGetAllLocalResponse, while getAllLipsLocal(true, null) publishes nothing
                    // at all.
                    if (update != null && update) {
                        if (listKind != null) {

                            // Both caches must be set before getLipsUpdate is called, because
                            // checkLipLocal reads them when the reply arrives.
                            getListDetailLocal.value = result.data
                            getListKindLocal.value = listKind

                            // An empty local table sends no request, so nothing is checked or
                            // updated.
                            if (result.data.isNotEmpty()) {

                                // The request body holds only what asListId derives from the local
                                // detail rows; the kind list is not sent.
                                val listIds = result.data.asListId()

                                val bodyRequest = UpdateRequest(ids = listIds)

                                getLipsUpdate(bodyRequest)

                            }
                        }
                    } else lipsGetAllLocalResponse.value = result.data
                }
                is UseCaseResult.Error -> {
                    showError.value = result.errorMessage
                }
            }
        }

    }

    /** function */
    fun getLipsUpdate(updateRequest: UpdateRequest) {

        viewModelScope.launch {

            launch {
                // The repository call runs on IO, and on success checkLipLocal runs back on the
                // main thread, where it can set LiveData values directly.
                when (val result = withContext(Dispatchers.IO) {
                    lipsRepository.getLipsUpdate(updateRequest)
                }) {
                    is UseCaseResult.Success -> {
                        checkLipLocal(result.data)
                    }
                    is UseCaseResult.Error -> {
                        showLoading.value = false
                        showError.value = result.errorMessage
                    }

                }
            }
        }

    }

    /** function */
    internal fun checkLipLocal(response: LipsUpdateResponse?) {

        // The caches are read when the reply arrives, so a later update-mode getAllLipsLocal that
        // replaces them changes what this reply is matched against.
        val getListKind = getListKindLocal.value
        val getListDetail = getListDetailLocal.value
        val kindNeedUpdated: MutableList<LipsKindEntity> = mutableListOf()
        val detailNeedUpdated: MutableList<LipsEntity> = mutableListOf()
        // A null response or null data leaves both lists empty, so nothing is posted or written.
        response?.data?.let {
            for (detail in it) {
                //for kind
                getListKind?.find { local -> local.id == detail.id }?.let {
                    detail.brand_name = detail.brand?.name ?: ""
                    kindNeedUpdated.add(detail.asModelLackObject().asDatabaseObject())
                }

                //for lips detail
                detail.lip_colors?.let { lipDetailList ->
                    for (detailLip in lipDetailList) {

                        // Each colour in the reply is matched by id against the cached detail
                        // rows; colours that have no local row are skipped.
                        getListDetail?.find { localLip -> localLip.id == detailLip.id }
                            ?.let {

                                with(
                                    detailLip,
                                ) {
                                    // lip_id and isFavorite are taken from the local row, so a
                                    // user's favourite survives the server refresh. Texture, type
                                    // and brand come from the parent kind in the reply, and
                                    // isDownload marks the row as stored locally.
                                    lip_id = it.lip_id
                                    isDownload = true
                                    isFavorite = it.isFavorite
                                    lip_texture_id = detail.lip_texture_id
                                    lip_type_id = detail.lip_type_id
                                    brand_name = detail.brand?.name?:""
                                }

                                // The fields are set on the reply's own colour object before
                                // conversion, so the response data itself is changed too.
                                detailNeedUpdated.add(detailLip.asDatabaseObject())

                            }
                    }
                }

            }

        }

        // The value is posted only when at least one kind matched, so observers are never given an
        // empty list.
        if (kindNeedUpdated.isNotEmpty()) updateLipCallback.value = kindNeedUpdated

        // Kind rows go out through the callback for observers, while detail rows are written here
        // directly.
        if (detailNeedUpdated.isNotEmpty()) addLipsDetailUpdate(detailNeedUpdated)


    }

    /** function */
    private fun addLipsDetailUpdate(lipsEntity: List<LipsEntity>) {

        // Runs on this class's scope, so onCleared cancels a write that is still pending.
        launch {

            // The write runs through AddLipsDetailUpdateResult on the IO dispatcher; neither
            // outcome changes any LiveData field.
            when (val result = withContext(Dispatchers.IO) { AddLipsDetailUpdateResult(this@LipsViewModel, lipsEntity)() }) {
                is UseCaseResult.Success -> {

                }
                is UseCaseResult.Error -> {

                }
            }
        }

    }


}
