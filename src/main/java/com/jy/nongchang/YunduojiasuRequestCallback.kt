/*
 * Handles the reply to the cloud speed-up request. On success it refetches the land data and plays
 * the rain animation at the same time; on failure it shows the server message as a toast.
 * isLandDataSuccess links the two asynchronous paths. It is cleared before the fetch and set in
 * the land callback, so when the animation ends, the growth animations replay only if fresh data
 * has arrived; otherwise the farm is reloaded.
 */
package com.jy.nongchang

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.jy.common.ext.gone
import com.jy.common.ext.showToast
import com.jy.game.R
import com.jy.game.utils.AnimUtil
import com.jy.nongchang.view.HideCoverView
import com.jy.utils.bean.RespJson

internal class YunduojiasuRequestCallback(private val activity: MainActivity) : (RespJson<Any>) -> Unit {

    override fun invoke(it: RespJson<Any>) {
        if (it.success()) {
            // Cleared before the fetch starts, so an animation that ends before the land data
            // arrives takes the loadFarmData(true) branch instead.
            activity.isLandDataSuccess = false
            activity.getLandData { landsResp ->
                activity.initFarmDataPostion(landsResp)
                FarmUtils.getInstance().setMyLands(landsResp)
                activity.isLandDataSuccess = true
            }

            AnimUtil().startRainAnim(activity.findViewById<RelativeLayout>(R.id.root), activity.findViewById<FarmlandView>(R.id.framView), activity.findViewById<ImageView>(R.id.yunduojiasu)) {
                // With no cloud left today the cooldown (daojishi, YunduoManager's view) is hidden and
                // the cloud button re-enabled; otherwise the cooldown starts again.
                if (FarmUtils.getInstance().yunduocisujianjian() <= 0) {
                    activity.findViewById<TextView>(R.id.daojishi).gone()
                    activity.findViewById<ImageView>(R.id.yunduojiasu).isEnabled = true
                } else {
                    activity.yunduoManager?.daojishi()
                }
                if (activity.isLandDataSuccess) {
                    // Replays the growth animation for every entry in activity.data only when the
                    // new land data came back before the rain animation finished.
                    for (bean in activity.data) {
                        activity.plantGrewAnim(bean)
                    }
                } else
                    activity.loadFarmData(true);

            }


            // Starts at the same time as the rain animation, without waiting for the land data or
            // the animation to finish.
            activity.findViewById<HideCoverView>(R.id.hideCoverView).startHide()

        } else {
            showToast(activity, it.message)
        }

    }
}
