/*
 * Handles the use-speed-prop response. On success it reports an event, stores the server's new
 * maturity_time on the bean, calls jiasuqijianjian and starts the jiasuji animation on the plot's
 * top view. That view's callback chain then runs the greth animation, tips and jiasu. On failure
 * it reloads both bag and farm data.
 */
package com.jy.nongchang

import android.widget.RelativeLayout
import com.jy.common.ext.gone
import com.jy.game.R
import com.jy.game.bean.FarmItemBean
import com.jy.game.utils.AnimUtil
import com.jy.nongchang.bean.FarmingResp
import com.jy.utils.bean.RespJson
import com.jy.utils.um.Report

internal class UseSpeedPropCallback(val activity: MainActivity, val farmItemBean: FarmItemBean) : Function1<RespJson<FarmingResp>, Unit> {
    override fun invoke(it: RespJson<FarmingResp>) {
        if (it.success()) {
            Report.onEvent("jiasujishiyong", "用户使用加速剂，执行了加速动画，统计有多少用户执行了加速动画")
            farmItemBean.maturity_time = it.data.maturity_time

            FarmUtils.getInstance().jiasuqijianjian()
            FarmUtils.getInstance().myBag

            val topView= activity.findViewById<FarmlandView>(R.id.framView).getItemView(farmItemBean).topView
            // Kept hidden during the animation; JasuTipsEndListener makes it visible again.
            topView.gone()
            AnimUtil().jiasujiAnim(activity.findViewById<RelativeLayout>(R.id.root),topView,JiasujiAnimEndCallback(this,topView))
        } else {
            activity.loadMyBagData(SpeedPropBagCallback)
            activity.loadFarmData(true, false)
        }
    }
}
