package com.zenvevel.kr.app.ui.main

/**
 * Stateless singleton callback; invoking it any number of times has no effect.
 */
internal object ActionLens1 : () -> Unit {
    override fun invoke() {
        // Do nothing
    }
}
