/*
 * Handles the reply to a farming request for one plot. On success it updates local stock by
 * farmType, marks the plot growing (status 2) with the server's maturity time and redraws it. 100
 * ms later it may show the second guide step on plot 0. Code 4001 opens SeedDialog and retries
 * farming with the chosen type. Code 4002 opens the JINBIBUZHU dialog, and any other failure shows
 * the server message.
 */
package com.jy.nongchang

import com.jy.common.Tools
import com.jy.common.ext.showToast
import com.jy.game.MyApp
import com.jy.game.R
import com.jy.game.bean.FarmItemBean
import com.jy.nongchang.bean.FarmingResp
import com.jy.nongchang.dialog.AcceleratorsDialog
import com.jy.nongchang.dialog.SeedDialog
import com.jy.nongchang.view.GuidViewTool
import com.jy.utils.bean.RespJson
import com.jy.utils.um.Report
import com.jy.utils.utils.Toast

class FarmingSuccess(
    private val activity: MainActivity,
    private val farmItemBean: FarmItemBean,
    private val farmType: String
) : (RespJson<FarmingResp>) -> Unit {

    override fun invoke(it: RespJson<FarmingResp>) {
        if (it.success()) {
            Report.onEvent("tudizhongzibozhong", "用户成功种植一次便进行统计，不区分用户是有种子还有看视频或者金币购买种植的。\n")
            FarmUtils.getInstance().farmTimesAdd(farmItemBean.postion) {}
            farmItemBean?.run {
                // Each farm type spends a different resource. normal takes one seed from the bean
                // and one from FarmUtils' store at the one-based position, buy subtracts
                // seed_price, and see_video decrements the video seed count.
                if ("normal".equals(farmType) == true) {
                    seed_num -= 1
                    FarmUtils.getInstance().seedNumSubtract(farmItemBean.postion + 1)
                } else if ("buy".equals(farmType)) {
                    FarmUtils.getInstance().subtract(farmItemBean.seed_price)
                } else if ("see_video".equals(farmType)) {
                    FarmUtils.getInstance().seeVideoHoldSeedNumberJianjian()
                    if (MyApp.isShowToastNN) Toast.show("A4")
                }
                // status and maturity_time are set before changeData, so the redraw reads the
                // growing state.
                status = 2
                maturity_time = it.data.maturity_time
                activity.findViewById<FarmlandView>(R.id.framView).changeData(farmItemBean)
                // Runs 100 ms after the redraw and anchors to plot 0's item view. It shows only
                // when the guide is marked shown and showStep2 returns true.
                activity.findViewById<FarmlandView>(R.id.framView).postDelayed({
                    if (GuidViewTool.getInstance().isShowed && GuidViewTool.getInstance()
                            .showStep2()
                    ) {
                        val itemViewByPostion =
                            activity.findViewById<FarmlandView>(R.id.framView).getItemViewByPostion(0)
                        GuidViewTool.getInstance().showGuide2(
                            itemViewByPostion,
                            itemViewByPostion.topView,
                            activity.mActivity,
                            2
                        )
                    }
                }, 100)
            }
        } else if (it.code == 4001) {                                           //种子不足
            // If the player cancels (isSel false), nothing is sent.
            Tools.showCommonDialog(activity, SeedDialog(farmItemBean, activity) { isSel, type ->
                if (isSel) {
                    activity.farming(farmItemBean, type)
                }
            })
        } else if (it.code == 4002) {                                               //金币不足
            Report.onEvent("zhongzhijinbubuzu", "种植_触发金币不足弹窗")
            Report.onEvent(
                "jinbibuzuzhongzi",
                "用户使用金币购买种子时提示金币不足，统计通过该行为触发金币不足弹窗的用户\n"
            )
            Tools.showCommonDialog(
                activity,
                AcceleratorsDialog(AcceleratorsDialog.JINBIBUZHU, activity) {})
        } else {
            showToast(activity, it.message)
        }
    }
}
