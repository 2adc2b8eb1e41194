/*
 * Base ViewModel; each instance creates its own QueryBuilderRepository for subclasses to use.
 */
package com.zenvevel.data.lib.viewmodel

import androidx.lifecycle.ViewModel
import com.zenvevel.data.service.repository.QueryBuilderRepository

abstract class AbstractViewModel : ViewModel() {
    protected val queryRepo = QueryBuilderRepository()
}
