/*
 * No-op callback given to loadMyBagData when using a prop fails.
 */
package com.jy.nongchang

internal object SpeedPropBagCallback : Function1<Boolean, Unit> {
    override fun invoke(it: Boolean) {
    }
}
