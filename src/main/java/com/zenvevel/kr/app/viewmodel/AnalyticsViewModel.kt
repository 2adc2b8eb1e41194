/*
 * Sends the analytic records queued in the app prefs through the repository, off the main thread.
 * The outcome comes back as either the response or an error message on LiveData. Only the records
 * present when the call started are removed afterwards.
 */
package com.zenvevel.kr.app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenvevel.kr.app.BlossomApplication
import com.zenvevel.kr.app.extensions.IOExtensions
import com.zenvevel.kr.app.model.analytic_cache.DownloadAnalyticPrefs
import com.zenvevel.kr.app.model.analytic_cache.FavoriteAnalyticPrefs
import com.zenvevel.kr.app.model.analytic_cache.InfoAnalyticPrefs
import com.zenvevel.kr.app.model.analytic_post.AnalyticsResponse
import com.zenvevel.kr.app.repository.analytics.AnalyticsRepository
import com.zenvevel.kr.app.utils.usercase.UseCaseResult
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AnalyticsViewModel(
        private val analyticsRepository: AnalyticsRepository
) : ViewModel() {

    /**
     * Set on success with the back end's answer.
     */
    val analyticsResponse = MutableLiveData<AnalyticsResponse>()

    /**
     * Set with the repository's message on failure. The queued records stay for a later retry.
     */
    val showError = MutableLiveData<String>()

    /**
     * Posts the stored download, favourite and info counts; nothing is sent when none are stored.
     * A successful answer clears what was sent; records added meanwhile stay for the next post.
     */
    fun postAnalytics() {
        val request = IOExtensions.onAnalyticsPost() ?: return
        val prefs = BlossomApplication.prefs ?: return
        // Counts each list before sending: 3 downloads, no favourites list and 2 infos give [3, 0,
        // 2].
        val sent = listOf(prefs.listAnalyticDownload.data, prefs.listAnalyticFavorite.data, prefs.listAnalyticInfo.data).map { it.orEmpty().size }
        viewModelScope.launch {
            // The request runs on IO. The when resumes on viewModelScope's main dispatcher, where
            // setting LiveData.value is allowed.
            when (val result = withContext(Dispatchers.IO) { analyticsRepository.postAnalytics(request) }) {
                is UseCaseResult.Success -> {
                    // The list is read again and its head dropped. If 5 downloads are stored by
                    // now and 3 were sent, the 2 newest remain.
                    prefs.listAnalyticDownload = DownloadAnalyticPrefs(prefs.listAnalyticDownload.data.orEmpty().drop(sent[0]))
                    prefs.listAnalyticFavorite = FavoriteAnalyticPrefs(prefs.listAnalyticFavorite.data.orEmpty().drop(sent[1]))
                    prefs.listAnalyticInfo = InfoAnalyticPrefs(prefs.listAnalyticInfo.data.orEmpty().drop(sent[2]))
                    analyticsResponse.value = result.data
                }
                is UseCaseResult.Error -> showError.value = result.errorMessage
            }
        }
    }
}
