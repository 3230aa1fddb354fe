/*
 * Runnable that, when run, moves an image with AnimUtil.moveXY and hands itself to JiasujiWaterEnd
 * as the completion handler, so the end handler can reach every field this instance holds.
 */
package com.jy.game.utils

import android.view.ViewGroup
import android.widget.ImageView

class JiasujiWaterRunnable(
    val util: AnimUtil,
    private val startY: Int,
    private val endY: Int,
    private val startX: Int,
    private val endX: Int,
    val rainImg: ImageView,
    val root: ViewGroup,
    val total: Int,
    val key: String,
    val block:(Boolean)-> Unit
) : Runnable {
    override fun run() {
        // endY is an offset added to startY, not an absolute coordinate; for example, startY 200
        // and endY 300 move the image down to 500.
        util.moveXY(
            startY.toFloat(),
            (startY + endY).toFloat(),
            startX.toFloat(),
            endX.toFloat(),
            rainImg, JiasujiWaterEnd(this)
        )
    }
}
