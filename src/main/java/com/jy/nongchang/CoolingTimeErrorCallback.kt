/*
 * Error side of the cooling-time request, which only prints the throwable's stack trace.
 */
package com.jy.nongchang

import io.reactivex.functions.Consumer

object CoolingTimeErrorCallback: Consumer<Throwable>{

    override fun accept(e: Throwable) {
        e?.printStackTrace()
    }

}
