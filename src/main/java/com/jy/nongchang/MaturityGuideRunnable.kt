package com.jy.nongchang

import android.app.Activity
import com.jy.game.R
import com.jy.nongchang.view.GuidViewTool

internal class MaturityGuideRunnable(private val outer: MaturityCallback) : Runnable {
    override fun run() {
        // Both checks must hold; showStep3() is evaluated only when isShowed is true.
        if (GuidViewTool.getInstance().isShowed && GuidViewTool.getInstance().showStep3()) {
            val topView1 = outer.activity.findViewById<FarmlandView>(R.id.framView).getItemViewByPostion(0)
            // Anchors guide step 3 on plot 0; the mActivity cast throws if it isn't an Activity.
            GuidViewTool.getInstance().showGuide2(topView1, topView1.topView, outer.activity.mActivity as Activity, 3)
        }
    }
}
