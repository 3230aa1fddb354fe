/*
 * Shows a prize wheel dialog where the player spends a wheel ticket, or watches a video when out
 * of tickets, to draw a prize from the server. A tap goes through startChoujiang into luckDraw:
 * the wheel spins endlessly while the draw request runs, then a decelerating spin lands on the
 * slot mapped from the prize type, and when that spin ends dealPrize opens a congratulations
 * dialog. The ticket and draw counts in resp drive the button's look through changeCjStatus. When
 * no draws remain, a one-second countdown to resp.nextTime runs and refetches the wheel data when
 * it reaches zero. isRunning is shared by the draw and animation code, so a second draw is refused
 * until the landing spin ends or is cancelled.
 */
package com.jy.nongchang.dialog

import android.animation.Animator
import android.animation.ObjectAnimator
import android.app.Activity
import android.view.animation.DecelerateInterpolator
import android.view.animation.LinearInterpolator
import com.jy.common.base.BaseDialog
import com.jy.common.ext.http
import com.jy.common.ext.httpLoading
import com.jy.common.ext.noDoubleClick
import com.jy.common.ext.showToast
import com.jy.common.showCommonDialog
import com.jy.game.R
import com.jy.game.utils.SoundPlay
import com.jy.nongchang.bean.TurnrableListResp
import com.jy.nongchang.bean.TurntableCjResp
import com.jy.utils.um.Report
import com.jy.utils.utils.UI
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import kotlinx.android.synthetic.main.dialog_turntable.*
import java.util.concurrent.TimeUnit

class TurntableDialog(activity: Activity,
                      private var resp: TurnrableListResp,
                      block: (isSucc: Boolean) -> Unit)
    : BaseDialog(activity){

    private var curCjRedStarTime: Long = 0
    private var isTurntableResult:Boolean = false     //经过判断后可以显示摇奖结果
    private var startRotation: ObjectAnimator?=null   //转盘持续转的动画

    private var mTurntableCjResp: TurntableCjResp?=null  //抽奖结果
    /**
     * Each slot spans 360 / 6 = 60 degrees, which endTurntableAnim uses to turn a slot number into
     * an angle.
     */
    private val mItemCount = 6                        //六个奖选项

    private var timerDisposable: Disposable? = null
    /**
     * Stays -1 until a successful draw. It is stored before the timer starts so that the timer's
     * subscriber reads the slot of this draw.
     */
    private var curPrizePosition = -1                 //中奖位置

    private var isRunning:Boolean = false             //判断转盘持续转状态
    /**
     * Maps a prize type from the draw response to a 1-based wheel slot. luckDraw falls back to
     * slot 1 for a type not listed here.
     */
    private val prizeMap = mapOf(
        105 to 4,
        106 to 2,
        107 to 5,
        108 to 1,
        109 to 3,
    )

    /**
     * Kept so that a new countdown, or onDismiss, can stop the running one.
     */
    var daojishiDisposable: Disposable? = null
    /**
     * Adds up the amounts of type 105 and 106 prizes won while this dialog exists.
     */
    private var waterNum: Int = 0
    override fun initUI() {
        
        SoundPlay.getInstance().play(R.raw.button_music, 0)
        noDoubleClick(v_close){
            SoundPlay.getInstance().play(R.raw.button_music, 0)
            dismiss()
        }

        noDoubleClick(v_go){
            SoundPlay.getInstance().play(R.raw.button_music, 0)
            startChoujiang()
        }

        changeCjStatus()

    }

    private fun startChoujiang(){
        // Both guards run before any report or video, so a tap with no draws left, or during a
        // spin, does nothing at all.
        if (resp.surplusNum <= 0){
            return
        }
        if (isRunning){
            return
        }
        if (resp.freeNum > 0){
            // 用户点击抽奖事件
            Report.onEvent("zhuanpanchoujiang", "转盘_点击抽奖\n")
            Report.onEvent("zhuanpanshishi", "转盘_点击试试运气\n")
            luckDraw()
            startTurntableAnim()
        }else{
            //用户点击看视频获取转盘卷按钮
            Report.onEvent("zhuanpanshipinhuoqu", "用户点击看视频获取转盘卷按钮\n")
            Report.onEvent("zhuanpanlingqu", "转盘_点击领取福利卷\n")
            // With no free tickets, the draw starts only when the video callback reports true.
            // Otherwise the wheel stays still and no request is made.
            playVideo(adPostion = "shipin-zhuanpanchoujiang", isFullVideo = false){
                if (it){
                    luckDraw()
                    startTurntableAnim()
                    showToast("兑换转盘券成功！")
                }
            }
        }

    }
  //抽奖
    private fun luckDraw(){
        if (isRunning){
            return    //正在动画中
        }
        // This is set before the request, so a quick second tap is refused here until the landing
        // spin ends or is cancelled.
        isRunning = true
        startTurntableAnim()
        http({ luckDrawRequest() },{
            if (it.success()){
                //播放动画,调用转盘接口
                mTurntableCjResp = it.data
                // The list is refetched because the server's counts changed after a draw.
                // changeCjStatus then runs again with the fresh resp when that reply arrives.
                fetchTurntableList()
                // Example: type 105 maps to slot 4, and type 200 is not in the map, so it lands on
                // slot 1.
                delayTurntableAnim(prizeMap[it.data.type]?:1)  //延迟动画
                changeCjStatus()
            }else{
                // Code 221 means no draws are left, so both counts are zeroed locally.
                // changeCjStatus then switches the button to its countdown state without waiting
                // for a refetch.
                if (it.code == 221){ //次数用完
                    resp.freeNum = 0
                    resp.surplusNum = 0
                    changeCjStatus()
                }
                mTurntableCjResp = null
                showToast(it.message)
                // Failed draws land on slot 1. mTurntableCjResp is already null here, so dealPrize
                // shows nothing when that spin ends.
                endTurntableAnim(1)
            }
        },{
            mTurntableCjResp = null
            showToast("数据异常，请稍后再试~")
            endTurntableAnim(1)
        })

    }

    private fun changeCjStatus(){
        v_go.text = ""
        if (resp.freeNum > 0){
            v_go.setBackgroundResource(R.drawable.choujiang_btnx)
            v_go.text = ""
            zhuanpanquanshuliang.text = "转盘券数量：${resp.freeNum}"
            v_go.setTextSize(24F)
            v_go.setPadding(0, 0, 0, 0)
        }else{
            v_go.setTextSize(16F)
            v_go.setBackgroundResource(R.drawable.zhuanpan_choujiang_video_bg)
            v_go.text = "领取${resp.seeVideoNum}张转盘券"
            v_go.setPadding(UI.dip2px(10), 0, 0, 0)
            zhuanpanquanshuliang.text = "转盘券数量：0"
        }
        tv_cj_num.text = "剩余次数：${resp.surplusNum}次"

        // This check runs after the branches above, so with no draws left its background wins. The
        // countdown then overwrites the button text from its first tick, one second later.
        if (resp.surplusNum == 0){
            v_go.setBackgroundResource(R.drawable.zhuanpan_choujiang_btn)
            // 在这里更新剩余时间
            daojishi()
        }
    }

    private fun daojishi()  //转盘倒计时
    {

        // Disposes any earlier countdown, so that repeated status refreshes do not stack several
        // timers. The new one is seeded from the current nextTime on its first tick.
        daojishiDisposable?.dispose()
        // -1 marks the remaining time as not yet seeded, so the first tick reads resp.nextTime as
        // it is at that moment.
        shengyushijian = -1L
        daojishiDisposable = Observable.interval(1, 1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // 在主线程中更新 UI
                if (shengyushijian == -1L){
                    // nextTime is compared with the current time in seconds. Example: if nextTime
                    // is 100 s ahead, the first tick shows 99, which is 00:01:39.
                    shengyushijian = resp.nextTime - System.currentTimeMillis() / 1000
                }
                shengyushijian--
                if (shengyushijian > 0) {
                    // 继续倒计时
                    v_go.setText("下次刷新 ${FormatRunTime(shengyushijian)}")
                } else {
                    // 倒计时结束
                    daojishiDisposable?.dispose() // 停止倒计时
                    // The refetch calls changeCjStatus, which starts a new countdown if the new
                    // data still has no draws left.
                    fetchTurntableList()
                }
            }, { e ->
                e.printStackTrace()
            })
    }
    var shengyushijian: Long = -1

    // 格式化函数,获取到秒数后处理格式
    fun FormatRunTime(runTime: Long): String {
        val hour = runTime / (60 * 60)
        val minute = runTime % (60 * 60) / 60
        val second = runTime % 60
        return unitTimeFormat(hour) + ":" + unitTimeFormat(minute) +
                ":" + unitTimeFormat(second)
    }

    private fun unitTimeFormat(number: Long): String {
        return String.format("%02d", number)
    }


    /**
     * 开始抽奖动画
     */
    private fun startTurntableAnim() {
        isTurntableResult = false
        startRotation?.let {
            if (it.isRunning) {
                startRotation!!.cancel()
                startRotation = null
            }
        }

        turntable_iv.clearAnimation()
        // One cycle turns 1080 degrees, which is three whole turns, in 1.2 s. Because it ends at a
        // multiple of 360, each repeat starts from the same orientation with no visible jump.
        startRotation = ObjectAnimator.ofFloat(turntable_iv, "rotation",0f,360f+720)
        startRotation?.repeatCount = ObjectAnimator.INFINITE
        startRotation?.duration = 1200
        startRotation?.interpolator = LinearInterpolator()
        startRotation?.start()
    }

    /**
     * 取消抽奖动画
     */
    private fun stopTurntableAnim() {
        startRotation?.let {
            if (it.isRunning) {
                startRotation!!.cancel()
                startRotation = null
            }
        }
        turntable_iv.clearAnimation()
    }

    /**
     * 延迟转盘动画
     * @param prizePosition 奖品位置
     */
    private fun delayTurntableAnim(prizePosition: Int) {
        curPrizePosition = prizePosition
        // A zero-second timer still delivers on the main thread in a later message. The landing
        // spin therefore starts after the current response callback has finished.
        timerDisposable = Observable.timer(0, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                timerDisposable?.dispose()
                // This cancels the endless spin, which has no listener, so isRunning stays true
                // until the landing spin's own callbacks run.
                startRotation?.cancel()
                isTurntableResult = true
                endTurntableAnim(curPrizePosition)
            }, { e ->
                timerDisposable?.dispose()
                isTurntableResult = true
                startRotation?.cancel()
                endTurntableAnim(curPrizePosition)
            })
    }

    /**
     * 结束转盘动画
     * @param prizePosition 奖品位置
     */
    private fun endTurntableAnim(prizePosition: Int) {
        val turntableWidth = 360f
        // Slot 1 uses 360 instead of 0 so that it still gets a full turn. Example: slot 4 gives 60
        // × 3 = 180, so endPosition is 540, and slot 1 gives 720.
        val prizeAngle = if (prizePosition == 1) turntableWidth else (360f / mItemCount) * (prizePosition - 1)
        val endPosition = prizeAngle + 360
        // A failed draw comes here straight from the request, so the endless spin is stopped here.
        startRotation?.cancel()
        turntable_iv.clearAnimation()

        // The animator starts from 0 degrees, so the wheel jumps back to 0 before it decelerates
        // to endPosition.
        startRotation = ObjectAnimator.ofFloat(turntable_iv, "rotation",0f,endPosition)
        startRotation?.duration = 1000
        startRotation?.interpolator = DecelerateInterpolator()
        startRotation?.addListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator?) {
            }

            // dealPrize runs only on a natural end. A cancelled landing spin just frees isRunning
            // without showing a prize.
            override fun onAnimationEnd(animation: Animator?) {
                isRunning = false
                animation?.cancel()
                dealPrize()
            }

            override fun onAnimationCancel(animation: Animator?) {
                isRunning = false
            }

            override fun onAnimationStart(animation: Animator?, isReverse: Boolean) {
                super.onAnimationStart(animation, isReverse)
                isRunning = true
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })
        startRotation?.start()

    }

    //展示中奖结果
    private fun dealPrize(){

        mTurntableCjResp?.let {
            when(it.type) {
                105-> {

                    // amount is parsed with Integer.parseInt, so a non-numeric amount throws
                    // NumberFormatException. The same parse is used in every branch.
                    waterNum += Integer.parseInt(it.amount)
                    getMActivity().showCommonDialog(CongratulationsDialog(
                        getMActivity(),
                        CongratulationsDialog.jinbi,
                        Integer.parseInt(it.amount),
                        dealPrizeCallback = {}
                    ))
                }
                106-> {

                    waterNum += Integer.parseInt(it.amount)
                    getMActivity().showCommonDialog(CongratulationsDialog(
                        getMActivity(),
                        CongratulationsDialog.jinbi,
                        Integer.parseInt(it.amount),
                        dealPrizeCallback = {}
                    ))
                }
                107-> {
                    // Type 107 shows the same coin dialog as 105 and 106 but does not add to
                    // waterNum.
                    getMActivity().showCommonDialog(CongratulationsDialog(
                        getMActivity(),
                        CongratulationsDialog.jinbi,
                        Integer.parseInt(it.amount),
                        dealPrizeCallback = {}
                    ))
                }
                108->  {
                    // Only the seed prize passes zhongziType. A type outside 105–109 shows no
                    // dialog.
                    getMActivity().showCommonDialog(CongratulationsDialog(
                        getMActivity(),
                        CongratulationsDialog.zhongzi,
                        Integer.parseInt(it.amount),
                        it.zhongziType,
                        dealPrizeCallback = {}
                    ))
                }
                109-> {
                    getMActivity().showCommonDialog(CongratulationsDialog(
                        getMActivity(),
                        CongratulationsDialog.jiasuji,
                        Integer.parseInt(it.amount),
                        dealPrizeCallback = {}
                    ))
                }
            }
        }
    }
    //请求转盘数据
    private fun fetchTurntableList(){
        httpLoading({ fetchTurntableListRequest() },{
            if (it.success()){
                // The whole resp is replaced, so every later count check reads the server's latest
                // values.
                resp =  it.data
                changeCjStatus()
            }
        },{
            it.printStackTrace()
            showToast(it.message)
        })
    }

    override fun layoutId(): Int {
        return R.layout.dialog_turntable
    }

    override fun onDismiss() {
        // The countdown is stopped here so that its ticks no longer update the button or refetch
        // after the dialog is dismissed.
        daojishiDisposable?.dispose()
        super.onDismiss()
    }



}

// The prize dialogs in dealPrize are built on the dialog's activity.
private fun TurntableDialog.getMActivity() = mActivity

/**
 * invoke has an empty body, so calling it has no effect. The same holds for the four objects
 * below.
 */
object DealPrizeLambda1 : () -> Unit {
    override fun invoke() {
    }
}

object DealPrizeLambda2 : () -> Unit {
    override fun invoke() {
    }
}

object DealPrizeLambda3 : () -> Unit {
    override fun invoke() {
    }
}

object DealPrizeLambda4 : () -> Unit {
    override fun invoke() {
    }
}

object DealPrizeLambda5 : () -> Unit {
    override fun invoke() {
    }
}
