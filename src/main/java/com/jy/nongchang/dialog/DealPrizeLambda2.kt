package com.jy.nongchang.dialog

/**
 * No-op callback; invoking it does nothing.
 */
object DealPrizeLambda2 : () -> Unit {
    override fun invoke() {
    }
}
