/*
 * Event value naming a native page by string plus a string payload, with companion constants
 * listing page names.
 */
package com.jy.game.event

/**
 * json is var, so the payload can be replaced after creation; since it takes part in equals and
 * hashCode, mutating it changes both.
 */
data class OpenNativePageEvent(val pageName:String,var json:String) {
    /**
     * Each constant is a compile-time string equal to its own name, usable as a when branch.
     */
    companion object {
        const val openSettingPage="openSettingPage"
        const val newUserRedPack="newUserRedPack"
        //开宝箱事件
        const val openRedBox="openRedBox"
        //新手引导
        const val showDialogInGame50="showDialogInGame50"
        //开福利星事件
        const val openRewardStar="openRewardStar"
        //开宝箱结束事件
        const val redStarFinished="redStarFinished"
        //提现页面
        const val openCashPage="openCashPage"
        //签到
        const val openSignIn="openSignIn"
        //悬浮任务页面
        const val openTaskPage="openTaskPage"
        //我的水果
        const val my_fruits_page="my_fruits_page"
        //领取水果
        const val showGetFruitsDialog="showGetFruitsDialog"
        //抽奖
        const val turntable="turntable"
        //红包倒计时器0
        const val redPackTimer="redPackTimer"
        //红包倒计时器0结束的事件
        const val redPackTimerResultShow="redPackTimerResultShow"
        //昨日流水
        const val yestdayEveryOneCash="yestdayEveryOneCash"
        //流水界面提现手机号提示
        const val winMobilePhone="winMobilePhone"
        //开宝箱教程
        const val openRedPacketInfoTips = "openRedPacketInfoTips"
    }
}
