/*
 * Singleton taking an Exception; invoking it does nothing with the error.
 */
package com.jy.nongchang

object ExtraFarmRulesErrorCallback : (Exception) -> Unit {
    override fun invoke(it: Exception) {

    }
}
