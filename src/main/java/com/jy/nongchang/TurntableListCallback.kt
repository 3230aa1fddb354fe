/*
 * Singleton taking a Boolean result; calling it has no effect.
 */
package com.jy.nongchang

object TurntableListCallback : (Boolean) -> Unit {
    override fun invoke(success: Boolean) {

    }
}
