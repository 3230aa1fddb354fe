/*
 * Shared no-op callback that ignores its Boolean finish flag entirely.
 */
package com.jy.nongchang

internal object BoxSeedPrizeCallback : Function1<Boolean, Unit> {
    override fun invoke(finish: Boolean) {
    }
}
