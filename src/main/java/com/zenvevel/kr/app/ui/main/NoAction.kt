/*
 * A single stateless callback whose invocation has no effect.
 */
package com.zenvevel.kr.app.ui.main

internal object NoAction : () -> Unit {
    override fun invoke() {
        // Do nothing
    }
}
