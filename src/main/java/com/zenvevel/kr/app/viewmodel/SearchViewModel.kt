/*
 * Holds search-screen state in LiveData fields and fills them from a search repository. Each
 * public method starts a coroutine on the main thread and runs the repository call on the IO
 * dispatcher. It then writes the outcome to a LiveData field back on the main thread.
 * Recent-search methods run under this class's own job, and the detail lookup runs in
 * viewModelScope. Repository answers arrive as UseCaseResult, split into Success and Error
 * branches.
 */
package com.zenvevel.kr.app.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenvevel.kr.app.entity.SearchEntity
import com.zenvevel.kr.app.model.SearchParent
import com.zenvevel.kr.app.repository.search.SearchRepository
import com.zenvevel.kr.app.utils.usercase.UseCaseResult
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchViewModel(private val searchRepository: SearchRepository) : ViewModel(), CoroutineScope {
    /**
     * Parent of every coroutine started through this class's own launch, so cancelling it in
     * onCleared stops them.
     */
    private val job: CompletableJob = Job()
    override val coroutineContext: CoroutineContext = Dispatchers.Main + job

    /** The job's own coroutines end with the view model. */
    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }

    val showLoading = MutableLiveData<Boolean>()
    val showError = MutableLiveData<String>()
    val recentList = MutableLiveData<List<String>>()
    val recentAdd = MutableLiveData<String>()
    val searchDetailResponse = MutableLiveData<SearchParent>()

    fun getAllRecentSearch() {
        launch {
            val result = withContext(Dispatchers.IO) { searchRepository.getAllSearch() }
            when (result) {
                is UseCaseResult.Success -> {
                    recentList.value = result.data
                }
                is UseCaseResult.Error -> {
                    // Failures are only logged, and recentList keeps its previous value.
                    Log.d("RecentSearch", result.errorMessage)
                }
            }
        }
    }

    /**
     * Nothing is published afterwards, so recentList still shows the removed item until
     * getAllRecentSearch runs again.
     */
    fun removeRecentSearch(value: String) {
        launch {
            withContext(Dispatchers.IO) {
                searchRepository.removeSearchItem(SearchEntity(value))
            }
        }
    }

    fun addOrUpdateSearch(value: String) {
        // An empty query returns before any coroutine or repository call starts.
        if (value.isEmpty()) return
        launch {
            val result = withContext(Dispatchers.IO) { searchRepository.addOrReplaceSearch(value) }
            when (result) {
                is UseCaseResult.Success -> {
                    recentAdd.value = result.data
                }
                is UseCaseResult.Error -> {
                    Log.d("RecentSearch", result.errorMessage)
                }
            }
        }
    }

    fun getSearchDetail(country_id: Int, keyword: String, type: String) {
        // Runs in viewModelScope rather than under the class's job, so job.cancel in onCleared
        // does not reach it.
        viewModelScope.launch {
            showLoading.value = true
            launch {
                val result = withContext(Dispatchers.IO) {
                    searchRepository.getSearchDetail(
                        country_id,
                        keyword,
                        type
                    )
                }
                // Reset before either branch, so loading stops on success and on error alike.
                showLoading.value = false
                when (result) {
                    is UseCaseResult.Success -> {
                        searchDetailResponse.value = result.data
                    }
                    is UseCaseResult.Error -> {
                        showError.value = result.errorMessage
                    }
                }
            }
        }
    }

}
