/*
 * RxJava error consumer that only prints the stack trace, if any.
 */
package com.jy.nongchang

import io.reactivex.functions.Consumer

internal object ShakeErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable?) {
        t?.printStackTrace()
    }
}
