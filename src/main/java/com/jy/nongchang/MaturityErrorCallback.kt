/*
 * No-op error handler; the Exception passed in is ignored.
 */
package com.jy.nongchang

internal object MaturityErrorCallback : Function1<Exception, Unit> {
    override fun invoke(it: Exception) {
    }
}
