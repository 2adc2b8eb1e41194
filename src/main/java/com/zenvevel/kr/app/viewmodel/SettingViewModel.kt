/*
 * Loads the country list through CountriesRepository and publishes it in LiveData. getAllCountries
 * fetches on the IO dispatcher, then sets the loading flag and either countriesResponse or the
 * error message back on the main thread.
 */
package com.zenvevel.kr.app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zenvevel.kr.app.model.setting.Countrie
import com.zenvevel.kr.app.model.setting.CountriesResponse
import com.zenvevel.kr.app.repository.countries.CountriesRepository
import com.zenvevel.kr.app.utils.usercase.UseCaseResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

class SettingViewModel(
        private val countriesRepository: CountriesRepository
) : ViewModel(), CoroutineScope {
    private val job = Job()
    override val coroutineContext: CoroutineContext = Dispatchers.Main + job

    private val showLoading = MutableLiveData<Boolean>()

    private val showError = MutableLiveData<String>()

    val countriesResponse = MutableLiveData<CountriesResponse>()

    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var countrySelected : Countrie

    fun getAllCountries() {
        viewModelScope.launch {
            showLoading.value = true
            launch {
                // withContext suspends on IO and resumes on viewModelScope's main dispatcher, so
                // the writes below can use value rather than postValue.
                val countriesResult = withContext(Dispatchers.IO) { countriesRepository.getAllCountries() }
                // Loading is cleared before the result is checked, so it ends on both success and
                // error.
                showLoading.value = false
                when (countriesResult) {
                    is UseCaseResult.Success -> countriesResponse.value = countriesResult.data
                    is UseCaseResult.Error -> showError.value = countriesResult.errorMessage
                }
            }
        }
    }

}
