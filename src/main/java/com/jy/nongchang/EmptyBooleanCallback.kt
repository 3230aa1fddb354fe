/*
 * Shared no-op (Boolean) -> Unit singleton; any passed value is ignored.
 */
package com.jy.nongchang

object EmptyBooleanCallback : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {}
}
