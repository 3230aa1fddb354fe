/*
 * RxJava consumer that calls rotateAnim on each tick, ignoring its value.
 */
package com.jy.nongchang

import io.reactivex.functions.Consumer

internal class ShakeTickConsumer(private val activity: MainActivity) : Consumer<Long> {
    override fun accept(t: Long?) {
        activity.rotateAnim()
    }
}
