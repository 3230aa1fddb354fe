/*
 * No-op error handler; the Exception it receives is silently dropped.
 */
package com.jy.nongchang

internal object OrderDataErrorCallback : Function1<Exception, Unit> {
    override fun invoke(it: Exception) {
    }
}
