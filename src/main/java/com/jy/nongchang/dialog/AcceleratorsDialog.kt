/*
 * A dialog shown when a farm resource runs short, offering a rewarded video in its place. The
 * constructor's type picks the layout, then initUI swaps images, texts and analytics events for
 * that case and wires the button to playVideo with a matching reward scene. A successful video
 * dismisses the dialog, and the outcome is passed to block. The instance is registered with
 * EventBus from construction until onDismiss, and any SeeVideoGetGoldEvent received in that time
 * opens a congratulations dialog and closes this one.
 */
package com.jy.nongchang.dialog

import android.app.Activity
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.jy.common.Tools
import com.jy.common.base.BaseDatuDialog
import com.jy.common.ext.gone
import com.jy.common.ext.noDoubleClick
import com.jy.common.ext.showToast
import com.jy.common.ext.visible
import com.jy.common.view.SingleLineZoomTextView
import com.jy.game.MyApp
import com.jy.game.R
import com.jy.game.common.CommonConfig
import com.jy.game.utils.SoundPlay
import com.jy.nongchang.FarmUtils
import com.jy.nongchang.bean.SeeVideoGetGoldEvent
import com.jy.utils.call.NoDoubleClick
import com.jy.utils.um.Report
import com.jy.utils.utils.Toast
import com.jy.utils.utils.UI
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 加速不足弹窗，提示观看视频
 *   1   云朵   2 加速剂   3  金币不足  4 杀虫剂
 */
class AcceleratorsDialog(
    val type: Int,
    context: Activity,
    val block: (Boolean) -> Unit
) : BaseDatuDialog(context) {
    /**
     * The four type codes are compared to type by equality; any other value gets the default
     * layout and matches no branch in initUI.
     */
    companion object {
        val YUNDUO = 1
        val JIASUJI = 2
        val JINBIBUZHU = 3
        val SHACHONG = 4
    }

    /**
     * Registration happens at construction and is undone only in onDismiss, so events reach the
     * dialog during that whole span.
     */
    init {
        EventBus.getDefault().register(this)
    }

    /**
     * Only JIASUJI uses the alternate layout; the other three share one, which initUI then
     * reshapes by hiding views and swapping images.
     */
    override fun layoutId(): Int {
        if (type == JIASUJI) {
            return R.layout.dialog_no_shuihu1
        } else {
            return R.layout.dialog_no_shuihu
        }
    }

    /**
     * Hands the base dialog the datu frame from whichever layout was inflated.
     */
    override fun adLayoutView(): ViewGroup {
        return findViewById<FrameLayout>(R.id.datu)
    }

    override fun initUI() {
        findViewById<ImageView>(R.id.close).setOnClickListener {
            SoundPlay.getInstance().play(R.raw.button_music,0)
            dismiss()
        }
        // 点击看视频免费加速
        findViewById<ImageView>(R.id.mianfeihuoqu).setOnClickListener(object : NoDoubleClick() {
            override fun noDoubleCall(v: View) {
                UI.scaleBigAnim(v, 200)
                // SHACHONG returns early, so none of the reports or scene selection below run for
                // it.
                if (type == SHACHONG) {   //点击看广告免费杀虫
                    Report.onEvent(
                        "tudishachongjishipin",
                        "杀虫剂弹窗用户点击【免费杀虫】按钮"
                    )
                    playVideo(CommonConfig.shachongji, false){
                        if(it){
                            dismiss()
                        }
                        block.invoke(it)
                    }
                    return
                }
                if (type == JIASUJI) {  //点击看视频加速
                    // When the remaining count is zero or negative, only a toast is shown and no
                    // video is played.
                    if (FarmUtils.instance.seeVideoHoldSpeedNumber()<= 0) {
                        this@AcceleratorsDialog.showToast("今日加速计已用完，请明日再来！")
                        return
                    }
                }

                // JIASUJI uses lingqujiasuji; every other type reaching here, including YUNDUO,
                // uses yunduojiasu.
                var reward_scene = if (type == JIASUJI) {
                    CommonConfig.lingqujiasuji
                } else {
                    CommonConfig.yunduojiasu  // 点击立即加速
                }
                if (type == YUNDUO) {
                    Report.onEvent(
                        "quanchangclickjiasu",
                        "全场加速弹窗用户点击【立即加速】按钮，统计点击该按钮数据\n"
                    )
                    Report.onEvent("yunduoshiyong", "云朵_使用\n")
                }
                if (type == JIASUJI) {
                    Report.onEvent(
                        "jiasujishipin",
                        "加速剂不足弹窗用户点击【免费领取】按钮，统计点击按钮的数据\n"
                    )
                    Report.onEvent("jiasujimianfei","加速剂点击免费获取按钮\n")
                }
                // The dialog closes only on true, but block receives the result either way.
                playVideo(reward_scene, false) {
                    if (it) {
                        dismiss()
                    }
                    block.invoke(it)
                }
            }
        })

        if (type == YUNDUO) {   //云朵加速弹窗1)全场加速
            findViewById<ImageView>(R.id.titleimg).setImageResource(R.drawable.nc_quanchangjiasu)

            // If myBag or cloud_prop_second is null, the !! throws and the empty catch leaves
            // titles2 and titles as the layout had them. Integer division truncates: 1800 seconds
            // gives 30, while 90 gives 1.
            try {
                findViewById<TextView>(R.id.titles2).text =
                    "所有土地获得" + (FarmUtils.instance.myBag?.cloud_prop_second!! / 60) + "分钟加速"
                findViewById<TextView>(R.id.titles2).visible()
                findViewById<SingleLineZoomTextView>(R.id.titles).gone()
            } catch (e: Exception) {}

            findViewById<ImageView>(R.id.shuhu).setImageResource(R.drawable.ncly_yx_icon_1_1)
            findViewById<ImageView>(R.id.mianfeihuoqu).setImageResource(R.drawable.lijijiasu_x)

            // If myBag is null, string concatenation inserts the text null as the count.
            val text =
                Html.fromHtml("今日剩余<font color='red'>" + FarmUtils.instance.myBag?.cloud_num + "</font>次")
            findViewById<TextView>(R.id.jiasujiTips).text = text
            findViewById<TextView>(R.id.jiasujiTips).visible()
            SoundPlay.getInstance().play(R.raw.button_music, 0)
        } else if (type == JIASUJI) {   //加速剂不足弹窗2
            Report.onEvent("jiasujibuzu", "用户种地点击加速剂icon时提示加速剂不足弹窗\n")
            findViewById<ImageView>(R.id.titleimg).setImageResource(R.drawable.xfnc_sdtc_w_1)
            findViewById<SingleLineZoomTextView>(R.id.titles).gone()
            findViewById<TextView>(R.id.titles2).visible()
            try {
                // titles2 is made visible before this try, so on failure it stays visible with the
                // layout's own text; 600 seconds reads as 10.
                findViewById<TextView>(R.id.titles2).text = (FarmUtils.instance.myBag!!.speed_prop_second / 60).toString()+ "分钟加速剂"
            } catch (e: Exception) {
                e.printStackTrace()
            }
            findViewById<ImageView>(R.id.shuhu).setImageResource(R.drawable.shuihu)

            val text =
                Html.fromHtml("今日剩余<font color='red'>" + FarmUtils.instance.myBag?.speed_video_num + "</font>次")
            findViewById<TextView>(R.id.jiasujiTips).text = text
            findViewById<TextView>(R.id.jiasujiTips).visible()
            findViewById<TextView>(R.id.tishi).visible()
            // Prefixes the count with x, so a speed_send_num of 3 shows as x3.
            findViewById<TextView>(R.id.tishi).text = 'x'.toString()+FarmUtils.instance.myBag?.speed_send_num
            SoundPlay.getInstance().play(R.raw.button_music, 0)
        } else if (type == JINBIBUZHU) {    //点击看视频获取500金币
            findViewById<ImageView>(R.id.titleimg).setImageResource(R.drawable.xfnc_sdtc_w_1)
            Report.onEvent(
                "jinbibuzu",
                "不论是解锁土地还是购买种子时触发了金币不足弹窗，该埋点都进行统计\n"
            )
            findViewById<TextView>(R.id.jiasujiTips).gone()
            findViewById<ImageView>(R.id.shuhu).setImageResource(R.drawable.jinbi)
            findViewById<ImageView>(R.id.mianfeihuoqu).setImageResource(R.drawable.mianfeishipinjinbi)
            findViewById<TextView>(R.id.titles2).text = "金币不足，看视频最高获取500金币"
            findViewById<TextView>(R.id.titles2).visible()
            findViewById<SingleLineZoomTextView>(R.id.titles).gone()
            // The coin case gets its own click action; its video callback is empty, so block is
            // never called from it.
            findViewById<ImageView>(R.id.mianfeihuoqu).noDoubleClick {

                Report.onEvent(
                    "jinbibuzumianfei",
                    "金币不足弹窗用户点击【免费领取大量金币】按钮，统计点击该按钮的数据\n"
                )
                Report.onEvent(
                    "jinbibuzukanshipin",
                    "金币不足看视频"
                )
                playVideo(CommonConfig.shipin_jinbibuzu, false){

                }
            }
        } else if (type == SHACHONG) {  //杀虫弹窗
            findViewById<ImageView>(R.id.titleimg).gone()
            findViewById<ImageView>(R.id.shuhu).gone()
            findViewById<ImageView>(R.id.zhun_img).setImageResource(R.drawable.shachongji_tips)
            findViewById<TextView>(R.id.titles2).text = "遭遇害虫，杀虫后继续生长"
            findViewById<TextView>(R.id.titles2).setTextSize(20f)
            findViewById<ImageView>(R.id.mianfeihuoqu).setImageResource(R.drawable.xfnc_mianfeishachong)
            findViewById<TextView>(R.id.jiasujiTips).gone()

            Report.onEvent("tudishachongjitanchuang", "用户点击杀虫剂icon，出现杀虫剂弹窗")

        }
    }

    /**
     * Runs on the main thread for any SeeVideoGetGoldEvent while registered, whatever the type. It
     * opens a CongratulationsDialog for the event's number and then dismisses, which also
     * unregisters.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun SeeVideoGetGoldEvent(seeVideoGetGoldEvent: SeeVideoGetGoldEvent) {
        Tools.showCommonDialog(
            mActivity,
            CongratulationsDialog(
                mActivity,
                CongratulationsDialog.jinbi, seeVideoGetGoldEvent.number
            ) {
               // The callback only shows a debug toast when MyApp.isShowToastNN is set, and any
               // exception there is swallowed.
               try {
                   if (MyApp.isShowToastNN) {
                       Toast.show("A4")
                   }
               } catch (e: Exception) {
               }
            }
        )
        dismiss()
    }

    /**
     * Unregistering here pairs with the register call in init, so a dismissed dialog gets no
     * further events.
     */
    override fun onDismiss() {
        super.onDismiss()
        EventBus.getDefault().unregister(this)
    }
}
