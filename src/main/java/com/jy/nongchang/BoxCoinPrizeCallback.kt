/*
 * Shared no-op callback: invoking it does nothing and returns Unit.
 */
package com.jy.nongchang

internal object BoxCoinPrizeCallback : Function0<Unit> {
    override fun invoke() {

    }

}
