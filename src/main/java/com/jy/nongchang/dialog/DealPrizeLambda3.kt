package com.jy.nongchang.dialog

/**
 * No-op callback; invoking it does nothing.
 */
object DealPrizeLambda3 : () -> Unit {
    override fun invoke() {
    }
}
