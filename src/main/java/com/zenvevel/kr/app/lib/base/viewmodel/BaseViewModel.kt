/*
 * Declares an abstract view model over AbstractViewModel that adds no members of its own.
 */
package com.zenvevel.kr.app.lib.base.viewmodel

import com.zenvevel.data.lib.viewmodel.AbstractViewModel

abstract class BaseViewModel : AbstractViewModel()
