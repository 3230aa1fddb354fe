/*
 * Handles taps on the farmland plots for MainActivity. Each FarmInterface callback logs analytics,
 * then calls the matching activity request (openLand, maturity, harvest, farming, useSpeedProp).
 * When FarmUtils shows the needed item is used up, it opens a dialog instead, whose callback
 * object gets this listener and the plot.
 */
package com.jy.nongchang

import com.jy.common.Tools
import com.jy.game.R
import com.jy.game.bean.FarmItemBean
import com.jy.game.utils.SoundPlay
import com.jy.nongchang.dialog.AcceleratorsDialog
import com.jy.nongchang.dialog.SeedDialog
import com.jy.utils.um.Report

class FarmInterfaceListener(private val mainActivity: MainActivity): MainActivityHolder(mainActivity), FarmlandView.FarmInterface {

    override fun changeLocalState(farmItemBean: FarmItemBean) {
        // Only redraws the plot from the given bean; no request is sent.
        val farmlandView = mainActivity.findViewById<FarmlandView>(R.id.framView)
        farmlandView.changeData(farmItemBean)
    }

    override fun jiasuji(farmItemBean: FarmItemBean?) {
        Report.onEvent("jiasuji", "用户每使用一次加速剂便进行统计上报\n")
        Report.onEvent("jiasujidianji", "用户点击土地上面加速剂icon，只要点击便进行统计\n")
        // With one or more speed props left, the prop is used right away. A null plot stops here
        // after the events are logged.
        if (FarmUtils.getInstance().jiasuqi() > 0) {
            farmItemBean ?: return
            mainActivity.useSpeedProp(farmItemBean)
        } else {
            Report.onEvent("jiasujibuzu", "用户点击加速剂icon触发了加速剂不足弹窗，统计触发弹窗的数据\n")
            Tools.showCommonDialog(mainActivity, AcceleratorsDialog(AcceleratorsDialog.JIASUJI, mainActivity, JiasujiDialogCallback(this, farmItemBean)))
        }
    }

    override fun openFarm(farmItemBean: FarmItemBean, farmLandPoint: FarmlandView.FarmLandPoint) {
        Report.onEvent("tudijiesuo", "用户点击土地牌\n")
        Report.onEvent("zhongdijiesuo", "用户点击解锁XXX农作物牌匾\n")
        SoundPlay.getInstance().play(R.raw.button_music, 0)
        mainActivity.openLand(farmItemBean, farmLandPoint)
    }

    override fun landErr(farmItemBean: FarmItemBean) {
        Report.onEvent("tudishachongji", "农作物上方出现杀虫剂icon，用户点击杀虫剂icon")
        // There is no stock check here: every pest tap opens the SHACHONG dialog.
        Tools.showCommonDialog(mainActivity.mActivity, AcceleratorsDialog(AcceleratorsDialog.SHACHONG, mainActivity.mActivity, ShachongDialogCallback(this, farmItemBean)))
    }

    override fun changeState(farmItemBean: FarmItemBean) {
        mainActivity.maturity(farmItemBean)
    }

    override fun holdCoin(farmItemBean: FarmItemBean) {
        Report.onEvent("zhongzhishouhuo", "农作物成熟用户点击金币icon领取奖励\n")
        mainActivity.harvest(farmItemBean)
        SoundPlay.getInstance().play(R.raw.jiangli, 0)
    }

    override fun planting(farmItemBean: FarmItemBean?) {
        Report.onEvent("zhongzhizhongzhi", "种子_种植\n")
        Report.onEvent("tudizhongzidianji", "用户点击土地上面的种子icon")
        SoundPlay.getInstance().play(R.raw.button_music, 0)
        farmItemBean ?: return
        // postion is zero-based while the seed store is keyed one-based, hence the +1. The plot at
        // postion 0 checks the seeds for 1.
        if (FarmUtils.getInstance().holdPlantSeed(farmItemBean.postion + 1) > 0) {
            mainActivity.farming(farmItemBean, "normal")
        } else {
            Tools.showCommonDialog(mainActivity, SeedDialog(farmItemBean, mainActivity, SeedDialogCallback(this, farmItemBean)))
        }
    }


}
