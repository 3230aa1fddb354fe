/*
 * No-op exception handler singleton; any Exception passed in is dropped.
 */
package com.jy.nongchang

object IgnoreException : (Exception) -> Unit {
    override fun invoke(exception: Exception) {}
}
