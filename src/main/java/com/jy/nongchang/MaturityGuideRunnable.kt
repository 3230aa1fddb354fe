/*
 * Posted by MaturityCallback, this shows guide step 3 only when the guide is flagged as shown and
 * showStep3 is true. It reads the plot view at run time.
 */
package com.jy.nongchang

import com.jy.game.R
import com.jy.nongchang.view.GuidViewTool

internal class MaturityGuideRunnable(private val outer: MaturityCallback) : Runnable {
    override fun run() {
        if (GuidViewTool.getInstance().isShowed && GuidViewTool.getInstance().showStep3()) {
            val itemView = outer.activity.findViewById<FarmlandView>(R.id.framView).getItemViewByPostion(0)
            // Anchors guide step 3 on plot 0.
            GuidViewTool.getInstance().showGuide2(itemView, itemView.topView, outer.activity.mActivity, 3)
        }
    }
}
