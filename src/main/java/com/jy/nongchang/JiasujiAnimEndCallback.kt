/*
 * Runs when the jiasuji animation ends, whatever the finish flag says. It starts the greth
 * animation on the plot's item view over the root layout. It reads jiasujishijian once and passes
 * that time through JasuTipsEndListener, so jiasu later gets this value.
 */
package com.jy.nongchang

import android.widget.RelativeLayout
import com.jy.game.R
import com.jy.game.utils.AnimUtil

internal class JiasujiAnimEndCallback(val outer: UseSpeedPropCallback, val topView: FarmItemTopView) : Function1<Boolean, Unit> {
    override fun invoke(finish: Boolean) {
        val farmItemView = outer.activity.findViewById<FarmlandView>(R.id.framView).getItemView(outer.farmItemBean)
        AnimUtil().startgrethAnim(outer.activity.findViewById<RelativeLayout>(R.id.root), farmItemView, SpeedGrowAnimCallback)
        val time = FarmUtils.getInstance().jiasujishijian()
        outer.activity.findViewById<FarmlandView>(R.id.framView).showJasuTips(farmItemView, JasuTipsEndListener(this, farmItemView, time), false)
    }
}
