/*
 * Base class for repositories that keeps the schedulers it was constructed with.
 */
package com.zenvevel.data.lib.repository

import com.zenvevel.data.lib.schedulers.AbstractRxSchedulers

abstract class AbstractRepository(protected val scheduler: AbstractRxSchedulers)
