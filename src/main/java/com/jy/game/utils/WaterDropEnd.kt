/*
 * Callback for each water drop: it removes the drop, counts it in the shared counter and fires the
 * block once when the count reaches total.
 */
package com.jy.game.utils

import android.view.View
import android.view.ViewGroup

internal class WaterDropEnd(
    private val animUtil: AnimUtil,
    private val root: ViewGroup,
    private val rainImg: View,
    private val total: Int,
    private val key: String,
    private val block: (Boolean) -> Unit
) : ((Boolean) -> Unit) {
    override operator fun invoke(finished: Boolean) {
        root.removeView(rainImg)
        // Only the call that brings the count to total checks and marks the key.
        if (animUtil.rainNumber.incrementAndGet() == total) {
            val hasValue = animUtil.hasmap[key] ?: false
            if (!hasValue) {
                animUtil.hasmap[key] = true
                block(true)
            }
        }
    }

}
