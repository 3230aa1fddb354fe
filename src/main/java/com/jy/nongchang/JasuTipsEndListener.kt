/*
 * Runs when the tips animation from showJasuTips ends. It calls FarmlandView.jiasu with the plot's
 * bean and the time fixed earlier, and makes the hidden top view visible again. When guide step 3
 * applies, it posts SpeedGuideRunnable after 100 ms.
 */
package com.jy.nongchang

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import com.jy.common.ext.visible
import com.jy.game.R
import com.jy.nongchang.view.GuidViewTool

internal class JasuTipsEndListener(val outer: JiasujiAnimEndCallback, val farmItemView: FarmItemView, val time: Int) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator?) {
        super.onAnimationEnd(animation)
        outer.outer.activity.findViewById<FarmlandView>(R.id.framView).jiasu(outer.outer.farmItemBean, time)
        outer.topView.visible()
        if (GuidViewTool.getInstance().isShowed && GuidViewTool.getInstance().showStep3()) {
            outer.outer.activity.findViewById<FarmlandView>(R.id.framView).postDelayed(SpeedGuideRunnable(this), 100)
        }
    }
}
