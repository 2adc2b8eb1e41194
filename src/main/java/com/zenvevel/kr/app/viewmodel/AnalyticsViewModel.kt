package com.zenvevel.kr.app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenvevel.kr.app.extensions.IOExtensions
import com.zenvevel.kr.app.model.analytic_post.AnalyticsResponse
import com.zenvevel.kr.app.repository.analytics.AnalyticsRepository
import com.zenvevel.kr.app.utils.usercase.UseCaseResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AnalyticsViewModel(
        private val analyticsRepository: AnalyticsRepository
) : ViewModel() {

    val analyticsResponse = MutableLiveData<AnalyticsResponse>()

    val showError = MutableLiveData<String>()

    /**
     * Posts the stored download, favourite and info counts; nothing is sent when none are stored.
     */
    fun postAnalytics() {
        val request = IOExtensions.onAnalyticsPost() ?: return
        viewModelScope.launch {
            when (val result = withContext(Dispatchers.IO) { analyticsRepository.postAnalytics(request) }) {
                is UseCaseResult.Success -> analyticsResponse.value = result.data
                is UseCaseResult.Error -> showError.value = result.errorMessage
            }
        }
    }
}
