/*
 * Exception callback whose body has no effect, so nothing is logged or rethrown.
 */
package com.jy.nongchang

object LandDataErrorCallback: (java.lang.Exception) -> Unit {
    override fun invoke(e:java.lang.Exception) {
        // Errors are ignored
    }

}
