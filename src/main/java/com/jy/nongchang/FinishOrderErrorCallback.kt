/*
 * Singleton taking an Exception; its invoke leaves the error unused.
 */
package com.jy.nongchang

object FinishOrderErrorCallback : (Exception) -> Unit {
    override fun invoke(it: Exception) {

    }
}
