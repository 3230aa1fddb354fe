/*
 * Shows a reward result: the amount received, the current balance, a title chosen by type, and one
 * image button. The button's picture and click action depend on type and on the stored user's
 * welfare flag. An AdCountView started in onShow closes the dialog when its callback fires. For
 * the two video types the button runs playAdVideo, which blocks a second start while one runs and,
 * for type_level_inside, claims a doubled packet after the video closes. On dismiss, gameJson is
 * sent back to the game with the balance.
 */
package com.jy.game.dialog

import android.app.Activity
import android.os.Handler
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.raltelin.ad.video.AdVideo
import com.raltelin.ad.video.Call
import com.jy.common.GameRun
import com.jy.common.Tools
import com.jy.common.base.BaseDialog
import com.jy.common.ext.httpLoading
import com.jy.common.ext.noDoubleClick
import com.jy.common.ext.showToast
import com.jy.common.view.AdCountView
import com.jy.game.R
import com.jy.game.common.CommonConfig
import com.jy.game.net.ApiHttp
import com.jy.game.utils.SpUtils
import com.jy.utils.call.NoDoubleClick
import com.jy.utils.um.Report
import com.jy.utils.utils.UI
import org.json.JSONObject
import java.util.Random

/**
 *
 * 结果弹窗
 */
class ResultDialog(
    activity: Activity,
    private val type: Int = type_normal,
    private val gameJson: String,
    private val balance: String,//余额
    private val receiveBalance: String,//获得
    private val cId: Long = 0L,
    private val level: Int = -1
) : BaseDialog(activity) {
    /**
     * Read once from SpUtils.userInfo() in initUI, and a null user counts as false. The click
     * handler reads it again to choose which event to report.
     */
    private var isShowWelfare: Boolean = false
    /**
     * Set only for non-video types when isShowWelfare is true, where it picks between the two
     * welfare button images.
     */
    var isDaka = false
    override fun layoutId(): Int = R.layout.dialog_result
    override fun initUI() {

        findViewById<AdCountView>(R.id.mAdCountView).setCallback {
            dismiss()
        }

        val title = when (type) {
            type_red_star -> "恭喜您获得分红"
            else -> "恭喜您获得"
        }
        findViewById<TextView>(R.id.title_tv).text = title
        val userBean = SpUtils.userInfo()
        isShowWelfare = userBean?.isShowWelfare == true
        // The text setters are wrapped so that a failure here does not stop initUI from setting up
        // the button below.
        try {
            findViewById<TextView>(R.id.get_cash_tv).text = receiveBalance
            findViewById<TextView>(R.id.yue_tv).text = "当前余额：${balance}元"
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (type == type_timer_double || type == type_level_inside) {
            findViewById<ImageView>(R.id.double_tv).setImageResource(R.drawable.ic_cash_double)
        } else {
            if (isShowWelfare) {
                // nextInt(10) yields 0 to 9, and the five even values make this true, so about
                // half of the shows use the daka image.
                isDaka = (Random().nextInt(10) % 2 == 0)
                if (!isDaka) {
                    findViewById<ImageView>(R.id.double_tv).setImageResource(R.drawable.ic_lingqumeirifuli)
                } else {
                    findViewById<ImageView>(R.id.double_tv).setImageResource(R.drawable.ic_qudakatixian)
                }
            } else {
                findViewById<ImageView>(R.id.double_tv).setImageResource(R.drawable.ic_qutixian)
            }

        }
        // The listener is attached for every type. The when below sends type_timer_double and
        // type_level_inside to a video and any other type to a delayed dismiss.
        findViewById<ImageView>(R.id.double_tv).setOnClickListener(object : NoDoubleClick() {
            override fun noDoubleCall(v: View?) {
                when (type) {
                    type_timer_double -> {
                        Report.onEvent("shipin-dingshihongbao", "定时红包翻倍")
                       playAdVideo(CommonConfig.shuangbei)
                    }
                    type_level_inside -> {
                        Report.onEvent("shipin-qipaofanbei", "气泡红包看视频")
                        playAdVideo(CommonConfig.shipin_qipaofanbei)
                    }
                    else -> {
                        if (isShowWelfare) {
                            Report.onEvent("lwmktx", "领无门槛提现")
                        } else {
                            Report.onEvent("qutixian", "去提现")
                        }
                        // Dismiss runs 400 ms later through a Handler on the current thread's
                        // Looper, and any exception it throws then is swallowed.
                        Handler().postDelayed({
                            try {
                                dismiss()
                            } catch (e: Exception) {
                            }
                        }, 400)
                    }
                }
            }
        })
        // For type_normal, the image set above is replaced with the plain button art, and a
        // noDoubleClick handler that dismisses directly is attached after the listener above.
        if (type == type_normal) {
            findViewById<ImageView>(R.id.double_tv)
                .setImageResource(R.drawable.ncly_hb_2_btn_2)
            findViewById<ImageView>(R.id.double_tv).noDoubleClick(clickCall = {
                dismiss()
            })
        }
    }

    override fun onShow() {
        super.onShow()
        findViewById<AdCountView>(R.id.mAdCountView).start()
    }

    override fun onDismiss() {
        super.onDismiss()
        try {
            val json = JSONObject(gameJson)
            json.put("money", balance)
            // The game's message goes back with the new balance as "money"; invalid JSON lands in
            // the catch and nothing is forwarded.
            if(json.has("type")||json.has("posType")){

                // Reached only when the payload has a "type" or "posType" key, so any other
                // payload is dropped without a message.
                GameRun.runGameJS(json.toString())
            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (level != -1) {

        }
    }

    /**
     * 视频广告
     */
    private var isPlayAdVideoIng: Boolean = false
    /**
     * The flag is set before loading starts, and whichever of the error, exposure or close
     * callbacks fires clears it and hides the loading view. Only the close callback acts on the
     * outcome.
     */
    private fun playAdVideo(adPosition: String) {
        if (isPlayAdVideoIng) return
        isPlayAdVideoIng = true
        showLoading()
        AdVideo(mActivity!!, adPosition).setErrorCallback(object : Call {
            override fun back() {
                isPlayAdVideoIng = false
                hideLoading()
            }
        }).setExposureCall(object : Call {
            override fun back() {
                isPlayAdVideoIng = false
                hideLoading()
            }
        }).setCloseCallback(object : Call {
            override fun back() {
                isPlayAdVideoIng = false
                hideLoading()
                when (type) {
                    type_timer_double -> {
                    }
                    type_level_inside -> {
                        // On success this dialog closes and a new type_normal ResultDialog shows
                        // sumBalance as the balance and grantBalance as the amount received. It
                        // reuses gameJson, so its own dismiss forwards the payload again. Both
                        // failure paths show the message as a toast.
                        httpLoading(this@ResultDialog, { ApiHttp.api().pinBallReceiveDoublePacket() },
                            { result ->
                                if (result.success()) {
                                    dismiss()
                                    Tools.showCommonDialog(
                                        mActivity!!,
                                        ResultDialog(mActivity!!, type_normal, gameJson, result.data.sumBalance, result.data.grantBalance)
                                    )
                                } else {
                                    showToast(this@ResultDialog, result.message)
                                }
                            },
                            {
                                showToast(this@ResultDialog, it.message)
                            })
                    }
                    else -> {
                    }
                }
            }
        }).playVideo()
    }


    /**
     * Makes the group 320 dp wide with a 375:280 ratio. Where dip2px(320) gives 960 px, the height
     * is 960*280/375 = 716.8, truncated to 716.
     */
    private fun resetLayout(vg: ViewGroup) {
        val params = vg.layoutParams
        params.width = UI.dip2px(320)
        params.height = (UI.dip2px(320) * 280f / 375f).toInt()
        vg.layoutParams = params
    }


    /**
     * Gives the group a white background and passes it with 10 to UI.clipViewConner. Any exception
     * is printed and ignored.
     */
    private fun showDatuAd(vg: ViewGroup) {
        try {
            vg.setBackgroundResource(R.color.white)
            UI.clipViewConner(vg, 10)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * type picks the title, the button image and the click path in initUI, and the post-video
     * action in playAdVideo. Only type_red_star changes the title.
     */
    companion object {
        /**普通的结果弹窗*/
        const val type_normal = 0

        /**红星分红*/
        const val type_red_star = 1

        /**定时红包翻倍*/
        const val type_timer_double = 2

        /**气泡游戏HP闯关内弹窗*/
        const val type_level_inside = 3
    }
}
