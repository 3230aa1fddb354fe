package com.jy.nongchang

import android.app.Activity
import com.jy.game.R
import com.jy.nongchang.view.GuidViewTool

/**
 * Shows guide step 3 anchored on plot 0's top view.
 */
internal class SpeedGuideRunnable(private val listener: JasuTipsEndListener) : Runnable {
    override fun run() {
        val topView1 = listener.outer.outer.activity.findViewById<FarmlandView>(R.id.framView).getItemViewByPostion(0)
        // Throws ClassCastException if mActivity is not an Activity.
        GuidViewTool.getInstance().showGuide2(topView1, topView1.topView, listener.outer.outer.activity.mActivity as Activity, 3)
    }
}
