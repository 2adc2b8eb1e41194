package com.zenvevel.kr.app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenvevel.kr.app.model.filter.ApplyFilterLens
import com.zenvevel.kr.app.model.filter.ApplyFilterLips
import com.zenvevel.kr.app.model.filter.PriceChoose

/**
 * Shared by home and its filter panels through the activity (default factory, no Koin): the price range a panel
 * is choosing, and each filter applied, which home turns into its list.
 */
class ApplyFilterViewModel : ViewModel() {
    /**
     * A plain property, not LiveData: writing it notifies no one, so a panel reads it when it
     * needs it.
     */
    var priceChooseLip: PriceChoose? = null
    var priceChooseLen: PriceChoose? = null

    val applyFilterLipsResponse = MutableLiveData<ApplyFilterLips>()
    val applyFilterLensResponse = MutableLiveData<ApplyFilterLens>()

    fun applyFilterLip(item: ApplyFilterLips) {
        // setValue must run on the main thread, and every observer gets the item even when it
        // equals the last one.
        applyFilterLipsResponse.value = item
    }

    fun applyFilterLen(item: ApplyFilterLens) {
        applyFilterLensResponse.value = item
    }
}
