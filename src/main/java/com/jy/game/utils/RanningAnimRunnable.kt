/*
 * Runnable that drops one image from startY by endY with AnimUtil.moveY, then removes the image
 * and counts the finished drop on a counter shared through AnimUtil.
 */
package com.jy.game.utils

import android.view.ViewGroup
import android.widget.ImageView

class RanningAnimRunnable(
    private val util: AnimUtil,
    private val startY: Float,
    private val endY: Int,
    private val rainImg: ImageView,
    private val root: ViewGroup,
    private val total: Int,
    private val key: String,
    private val block:(Boolean)-> Unit
) : Runnable {
    override fun run() {
        util.moveY(startY,startY+endY,rainImg){
            root.removeView(rainImg)
            // The counter is shared by every runnable that uses this AnimUtil. Only the drop that
            // brings it to total triggers cleanup; for example, with total 5, the fifth finished
            // drop does.
            val ended = util.atomicInteger.incrementAndGet()
            if (ended == total) {
                util.removeYun(root)
                // The per-key flag in util.hasmap lets block fire at most once per key, even if
                // the count reaches total again.
                var hasValue = util.hasmap[key] ?: false
                if (hasValue.not()) {
                    util.hasmap[key] = true
                    block(true)
                }
            }
        }
    }
}
