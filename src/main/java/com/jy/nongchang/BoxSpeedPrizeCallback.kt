/*
 * Shared no-op callback; its invoke has an empty body.
 */
package com.jy.nongchang

internal object BoxSpeedPrizeCallback : Function0<Unit> {
    override fun invoke() {
    }
}
