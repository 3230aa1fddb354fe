/*
 * No-op completion callback given to startgrethAnim; finish is ignored.
 */
package com.jy.nongchang

internal object SpeedGrowAnimCallback : Function1<Boolean, Unit> {
    override fun invoke(finish: Boolean) {
    }
}
