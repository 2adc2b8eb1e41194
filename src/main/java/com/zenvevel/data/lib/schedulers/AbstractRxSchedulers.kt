package com.zenvevel.data.lib.schedulers

import io.reactivex.Scheduler

/**
 * The schedulers the data layer runs on, so tests and callers can choose their own.
 */
interface AbstractRxSchedulers {
    /**
     * RxSchedulers maps io and computation to Rx's pools and ui to the main thread.
     */
    fun io(): Scheduler
    fun ui(): Scheduler
    fun computation(): Scheduler
}
