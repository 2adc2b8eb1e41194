/*
 * Holds one mutable counter that starts at zero and can be reset to zero.
 */
package com.zenvevel.kr.app.utils._other

class AppSingletonData {
    var singletonNumber: Int = 0

    init {
        createDataDefault()
    }

    fun createDataDefault() {
        singletonNumber = 0
    }
}
