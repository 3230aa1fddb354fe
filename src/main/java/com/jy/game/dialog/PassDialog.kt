/*
 * A level-pass reward dialog. initUI reads flags from the gameJson string and wires three buttons.
 * The go button calls openRedbox, which asks the server for the reward. On success it tells the
 * game through GameRun.runGameJS, shows a ResultDialog and dismisses. Skip and close either
 * dismiss at once or play a full-screen video and then dismiss, depending on isOpenPlayCloseVideo.
 * haveOtherRedDialogShow is set in openRedbox and read in onDismiss. A pulsing animation on the go
 * button starts in onShow and is cancelled in onDismiss.
 */
package com.jy.game.dialog

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.app.Activity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.raltelin.ad.video.AdVideo
import com.jy.common.GameRun
import com.jy.common.Tools
import com.jy.common.base.BaseDialog
import com.jy.common.ext.http
import com.jy.common.ext.showToast
import com.jy.game.R
import com.jy.game.net.ApiHttp
import com.jy.utils.cache.CacheManager
import com.jy.utils.call.NoDoubleClick
import com.jy.utils.um.Report
import org.json.JSONObject

class PassDialog(activity: Activity, var gameJson: String, val tipStr: String, val block: () -> Unit) : BaseDialog(activity) {

    val json = JSONObject()
    private var mAnimatorSet: ObjectAnimator? = null
    private var isLoading = false
    private var isPassVideo = false
    //是否开启关闭游戏弹出全屏视频开关
    private var isOpenPlayCloseVideo = false
    private var haveOtherRedDialogShow = false
    override fun layoutId() = R.layout.dialog_pass

    override fun initUI() {
        try {
            // If gameJson cannot be parsed, the catch leaves both flags false, so skip and close
            // dismiss directly; the tips text and listeners below are still set.
            val json = JSONObject(gameJson)
            val redSurplusCount = json.optString("passRedPacketNum")

            isPassVideo = json.optBoolean("isPassVideo")
            isOpenPlayCloseVideo = json.optBoolean("isOpenPlayCloseVideo")
            // The remaining-count text is filled in but stays hidden.
            findViewById<TextView>(R.id.redbox_num_tv).visibility = View.GONE
            findViewById<TextView>(R.id.redbox_num_tv).text = "今日剩余红包：" + redSurplusCount + "个"
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Overrides the parsed value, so isPassVideo is false after initUI whatever the JSON
        // holds.
        isPassVideo = false

        findViewById<TextView>(R.id.tips).text = tipStr

        findViewById<ImageView>(R.id.skip_tv).setOnClickListener(object : NoDoubleClick() {
            override fun noDoubleCall(view: View) {
                // Skip and close share the same logic.
                if(isOpenPlayCloseVideo){
                    Report.onEvent("shipin-guoguanquanping","过关红包-全屏视频")
                    playFullScreenVideo()
                }else{
                    Report.onEvent("guoguan-guanbi","过关红包-关闭")
                    dismiss()
                }
            }
        })
        findViewById<View>(R.id.close_v).setOnClickListener(object : NoDoubleClick() {
            override fun noDoubleCall(view: View) {
                if(isOpenPlayCloseVideo){
                    Report.onEvent("shipin-guoguanquanping","过关红包-全屏视频")
                    playFullScreenVideo()
                }else{
                    Report.onEvent("guoguan-guanbi","过关红包-关闭")
                    dismiss()
                }
            }
        })


        findViewById<View>(R.id.go_tv).setOnClickListener(object : NoDoubleClick() {
            override fun noDoubleCall(view: View) {
                // Both branches call openRedbox, so the go button always requests the reward.
                if (!isPassVideo) {
                    openRedbox()
                } else {
                    openRedbox()
                }
            }
        })
    }

    /**
     * Unlike playVideo, this neither checks nor sets isLoading. The dialog dismisses whether the
     * video closes or fails, and exposure only hides the loading view.
     */
    private fun playFullScreenVideo(){
        showLoading()
        AdVideo(mActivity, "shipin-guoguanquanping", true)
            .setErrorCallback{ isLoading = false
                hideLoading()
                dismiss()
            }
            .setExposureCall { hideLoading() }
            .setCloseCallback {
                isLoading = false
                hideLoading()
                dismiss()
            }.playVideo()
    }
    /**
     * isLoading blocks a second call while an ad is pending. It is cleared on error or close, and
     * only a closed ad goes on to openRedbox.
     */
    private fun playVideo() {
        if (isLoading) {
            return
        }
        showLoading()
        isLoading = true

        AdVideo(mActivity, "shipin-guoguanhongbao")
            .setErrorCallback{ isLoading = false
                hideLoading()}
            .setExposureCall { hideLoading() }
            .setCloseCallback {
                isLoading = false
                hideLoading()
                openRedbox()
            }.playVideo()
    }

    private fun openRedbox() {
        showLoading()

        val json = JSONObject(gameJson)
        // optInt gives 0 when "level" is missing, so a missing level takes the error path below.
        val level = json.optInt("level")
        // For example, level 0 hides loading, reports the uid and returns without sending any
        // request.
        if (level <= 0) {
            hideLoading()
            try {
                Report.reportError("过关红包 级别为" + level + " uid=" + CacheManager.getUserId())
                return
            } catch (e: Exception) {
            }
        }
        // http runs the request and then either the response handler or the error handler; both
        // clear isLoading and hide loading.
        http(this,
            { ApiHttp.api().passgame(level) },
            {
                hideLoading()
                isLoading = false
                if (it.success()) {
                    // The result dialog follows, so dismissing no longer runs block.
                    haveOtherRedDialogShow = true
                    //通知游戏加钱
                    val json = JSONObject()
                    json.put("type","taskGain")
                    // The paid amount travels to the game as signInLevelNum. The millisecond
                    // timestamp gives each message a distinct uniqueKey.
                    json.put("signInLevelNum", it.data.redTargetInfo.memberRedNum)
                    json.put("uniqueKey",System.currentTimeMillis().toString())
                    GameRun.runGameJS(json.toString())
                    Tools.showCommonDialog(
                        mActivity,
                        ResultDialog(mActivity, ResultDialog.type_normal, gameJson, it.data.sumBalance,it.data.grantBalance)
                    )
                    // Dismissing after the flag is set means onDismiss sees it as true.
                    dismiss()
                } else {
                    // A failed response keeps the dialog open, so the user can press go again.
                    showToast(this, it.message)
                }
            }, {
                it.printStackTrace()
                isLoading = false
                hideLoading()
                showToast(this, it.message)
            })
    }

    override fun onShow() {
        super.onShow()
        // Runs on every show, restarting the pulse on the go button.
        addAnim(findViewById(R.id.go_tv))
    }

    override fun onDismiss() {
        super.onDismiss()
        mAnimatorSet?.cancel()
        // block runs only when no reward was paid; once one is, the result dialog follows
        // instead.
        if (!haveOtherRedDialogShow)
            block.invoke()
    }

    private fun addAnim(view: View) {
        // Cancelling first keeps only one animator running if addAnim is called again.
        mAnimatorSet?.cancel()

        val scaleX: PropertyValuesHolder = PropertyValuesHolder.ofFloat("scaleX", 1f, 1.1f, 1f)
        val scaleY: PropertyValuesHolder = PropertyValuesHolder.ofFloat("scaleY", 1f, 1.1f, 1f)
        // Each 1600 ms cycle scales 1 → 1.1 → 1 and repeats until onDismiss cancels it.
        mAnimatorSet = ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY).setDuration(1600)
        mAnimatorSet?.repeatCount = ObjectAnimator.INFINITE
        mAnimatorSet?.start()
    }
}
