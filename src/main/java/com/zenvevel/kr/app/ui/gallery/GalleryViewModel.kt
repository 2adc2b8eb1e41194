/*
 * Fetches folder lists into a LiveData that the UI observes. Each fetchFolders call passes a new
 * repository stream and that LiveData to queryRepo.execute from BaseViewModel.
 */
package com.zenvevel.kr.app.ui.gallery

import androidx.lifecycle.MutableLiveData
import com.zenvevel.data.vo.Resource
import com.zenvevel.imageloader.model.Folder
import com.zenvevel.kr.app.lib.base.viewmodel.BaseViewModel

class GalleryViewModel(private val repo: GalleryRepository) : BaseViewModel() {

    private val folderPayload = MutableLiveData<Resource<List<Folder>>>()

    fun folderPayload(): MutableLiveData<Resource<List<Folder>>> = folderPayload

    fun fetchFolders() {
        queryRepo.execute(
            repo.getFolders(),
            folderPayload
        )
    }
}
