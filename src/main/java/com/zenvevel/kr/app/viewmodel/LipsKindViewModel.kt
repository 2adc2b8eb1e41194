/*
 * Loads lip-kind entities from a repository into two LiveData fields, and passes single additions
 * and list updates to the same repository. Each call launches a coroutine on the main dispatcher
 * under one shared Job and runs the repository work on the IO dispatcher. Loaded results are then
 * set back on the main thread, and clearing the view model cancels that Job.
 */
package com.zenvevel.kr.app.viewmodel

import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenvevel.kr.app.entity.LipsKindEntity
import com.zenvevel.kr.app.repository.lips.LipsKindRepository
import com.zenvevel.kr.app.utils.usercase.UseCaseResult
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LipsKindViewModel(
    private val lipsKindRepository: LipsKindRepository
) : ViewModel(), CoroutineScope {

    private val job = Job()

    /**
     * The main dispatcher allows LiveData values to be set directly, and the shared job lets
     * onCleared cancel all launched work.
     */
    override val coroutineContext: CoroutineContext = (Dispatchers.Main + job)

    /** The job's own coroutines end with the view model. */
    override fun onCleared() {
        super.onCleared()
        job.cancel()
    }


    val lipsKindGetAllLocalResponse = MutableLiveData<List<LipsKindEntity>?>()

    val lipsKindIdUpdateResponse = MutableLiveData<List<LipsKindEntity>?>()

    //모든 립스 정보 가져오기
    fun getAllLipsKindLocal(update : Boolean? = null){
        launch {
            val result = withContext(Dispatchers.IO){
                lipsKindRepository.getAllLipsKindLocal()
            }

            when(result){
                is UseCaseResult.Success ->{
                    // An update value of true sends the list to lipsKindIdUpdateResponse, while
                    // false or the null default sends it to lipsKindGetAllLocalResponse.
                    result.data.let { data ->
                        if (update == true){
                            lipsKindIdUpdateResponse.value = data
                        }else {
                            lipsKindGetAllLocalResponse.value = data
                        }
                    }
                }
                is UseCaseResult.Error -> {
                    // Errors are only logged, and neither LiveData changes.
                    Log.d("getAllLips", result.errorMessage)
                }
            }
        }
    }

    //립스종류 추가
    fun addLipsKindById(lipsKindEntity: LipsKindEntity){
        launch {
            // No LiveData is set after this write.
            withContext(Dispatchers.IO){
                lipsKindRepository.addLipsKindById(lipsKind = lipsKindEntity)
            }
        }
    }

    //립스 업데이트
    fun addLipsKindUpdate(lipsKindEntity: List<LipsKindEntity>){
        launch {
            withContext(Dispatchers.IO){
                lipsKindRepository.addKindUpdate(lipsKind = lipsKindEntity)
            }
        }
    }
}
