/*
 * Singleton no-argument function object; invoking it runs no code.
 */
package com.jy.nongchang

object FinishOrderDoneCallback : () -> Unit {
    override fun invoke() {
    }
}
