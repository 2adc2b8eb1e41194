/*
 * Loads the device's media folders through DefaultImageFileLoader and exposes the callback result
 * as a Flowable. Each subscription first aborts any load in progress, then starts one that
 * includes video. The listener emits one list and completes, or it errors. Work is subscribed on
 * the io scheduler and delivered on the ui scheduler.
 */
package com.zenvevel.kr.app.ui.gallery

import com.zenvevel.data.lib.repository.AbstractRepository
import com.zenvevel.data.lib.schedulers.AbstractRxSchedulers
import com.zenvevel.imageloader.features.common.ImageLoaderListener
import com.zenvevel.imageloader.features.fileloader.DefaultImageFileLoader
import com.zenvevel.imageloader.model.Folder
import com.zenvevel.imageloader.model.Image
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable

class GalleryRepository(
    private val imageFileLoader: DefaultImageFileLoader,
    scheduler: AbstractRxSchedulers
) : AbstractRepository(scheduler) {

    fun getFolders(): Flowable<List<Folder>> {
        return createLoader(true)
            .subscribeOn(scheduler.io())
            .observeOn(scheduler.ui())
    }

    private fun createLoader(includeVideo: Boolean): Flowable<List<Folder>> {
        return Flowable.create({ emitter ->
            abortLoader()

            imageFileLoader.loadDeviceImages(
                true,
                false,
                includeVideo,
                false,
                ArrayList(),
                object : ImageLoaderListener {
                    override fun onImageLoaded(images: List<Image>?, folders: List<Folder>?) {
                        // A null folder list becomes an empty list, so a successful load always
                        // emits exactly one value before completing.
                        if (folders == null) {
                            emitter.onNext(arrayListOf())
                        } else {
                            emitter.onNext(folders.toMutableList())
                        }
                        emitter.onComplete()
                    }

                    override fun onFailed(throwable: Throwable) {
                        emitter.onError(throwable)
                    }
                })
        }, BackpressureStrategy.BUFFER)
    }

    private fun abortLoader() {
        imageFileLoader.abortLoadImages()
    }
}
