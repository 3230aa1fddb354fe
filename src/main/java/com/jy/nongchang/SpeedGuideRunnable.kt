/*
 * Posted only after JasuTipsEndListener has checked the guide, so it shows step 3 on plot 0
 * without checking again.
 */
package com.jy.nongchang

import com.jy.game.R
import com.jy.nongchang.view.GuidViewTool

internal class SpeedGuideRunnable(private val listener: JasuTipsEndListener) : Runnable {
    override fun run() {
        val itemView = listener.outer.outer.activity.findViewById<FarmlandView>(R.id.framView).getItemViewByPostion(0)
        GuidViewTool.getInstance().showGuide2(itemView, itemView.topView, listener.outer.outer.activity.mActivity, 3)
    }
}
