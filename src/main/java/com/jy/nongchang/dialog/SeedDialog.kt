/*
 * Shows the out-of-seed prompt for one farm item and reports the user's choice to the caller
 * through block as (success, source). initUI wires the close, free-video and buy buttons, then
 * fills the title, price and crop image from farmItemBean and FarmUtils. The buy handler keeps two
 * SpManager counters and can turn a purchase into a click on the free button, so both paths can
 * end in the same video callback.
 */
package com.jy.nongchang.dialog

import android.app.Activity
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.jy.common.Tools
import com.jy.common.base.BaseDatuDialog
import com.jy.common.ext.gone
import com.jy.common.ext.visible
import com.jy.common.view.BoundsTextView
import com.jy.game.R
import com.jy.game.bean.FarmItemBean
import com.jy.game.common.CommonConfig
import com.jy.game.utils.SoundPlay
import com.jy.nongchang.FarmUtils
import com.jy.nongchang.bean.MyBagResp
import com.jy.utils.cache.SpManager
import com.jy.utils.call.NoDoubleClick
import com.jy.utils.um.Report
import com.jy.utils.utils.UI
import java.util.Random

class SeedDialog(val farmItemBean: FarmItemBean,context: Activity, block: (Boolean,String) -> Unit) : BaseDatuDialog(context) {
    /**
     * Kept as a property so the click listeners can call it after initUI returns; the String
     * passed is "see_video" or "buy".
     */
    val block = block
    override fun layoutId(): Int {
        return R.layout.dialog_get_accelerators
    }

    override fun initUI() {
        findViewById<ImageView>(R.id.close).setOnClickListener {
            SoundPlay.getInstance().play(R.raw.button_music,0)
            dismiss()
        }
        findViewById<TextView>(R.id.title).setText("没有"+farmItemBean.name+"种子了")
        findViewById<ImageView>(R.id.mianfeihuoqu).setOnClickListener(object : NoDoubleClick() {
            override fun noDoubleCall(v: View) {
                Report.onEvent(
                    "zhongziship",
                    "种子_视频获取\n"
                )
                Report.onEvent("tudizhongzishipin", "种子不足弹窗点击免费领取按钮")
                // The dialog closes only when the video callback reports true, but block runs
                // either way, so the caller also learns of a failed video.
                playVideo(CommonConfig.mianfeigoumai,false){
                    if(it){
                        dismiss()
                    }
                    block.invoke(it,"see_video")
                }
            }
        })
        findViewById<BoundsTextView>(R.id.buy).setOnClickListener(object : NoDoubleClick() {
            override fun noDoubleCall(v: View) {
                // Per-day counter keyed by the date, starting at 1 when absent; click is true on
                // count 11 and then on every count divisible by 10 (20, 30, ...).
                var todayKey = Tools.today()+"_buy_clic"

                var dClick =  SpManager.getInt(todayKey, 1)

                var click = dClick == 11 || (dClick > 11 && dClick%10 == 0)
                SpManager.save(todayKey, (dClick+1))

                //开始随机点击展示视频
                var myBag:MyBagResp? = null
                // Fixed key, so this counter is not reset daily. The bag is fetched only when clic
                // is a multiple of 5, the daily rule did not fire and the item allows free seeds;
                // daily count 11 skips the random video even when clic is 5.
                val clic =  SpManager.getInt("buy.setOnClickListener", 1)
                if(!click && clic%5 == 0 && farmItemBean.can_get_seed == 1){
                    //有送种子机会（购买时，有概率触发看视频免费获取种子）
                        var bag : MyBagResp? = FarmUtils.getInstance().myBag
                        myBag = bag
                }

                var see_video = myBag ?: null
                if(see_video != null){
                    // click is recomputed here, so the daily rule only gates the bag lookup; with
                    // touchChance 30, draws 0 to 29 trigger the video, 30 in 100.
                    var num = Random().nextInt(100)
                    click = num < see_video.touchChance
                }else{
                    click = false
                }
                SpManager.save("buy.setOnClickListener", (clic+1))
                if(click){
                    Report.onEvent("buy_seed_video", "购买种子随机看视频")
                    // Runs the free button's handler, so its reports, video and see_video callback
                    // happen as if tapped; this branch needs can_get_seed == 1, so that button is
                    // visible.
                    findViewById<ImageView>(R.id.mianfeihuoqu).performClick()
                }else{
                    SoundPlay.getInstance().play(R.raw.button_music,0)
                    Report.onEvent("zhongzigoumai", "种子_购买\n")
                    Report.onEvent("tudizhongzijinbigoumai", "种子不足弹窗点击金币购买按钮\n")
                    dismiss()
                    block.invoke(true,"buy")
                }
            }
        })
        // Without free seeds the video button and tips text are hidden and the center block is set
        // to 250dp tall.
        if (farmItemBean.can_get_seed == 1) {
            findViewById<ImageView>(R.id.mianfeihuoqu).visible()
        } else {//没有免费种子了
            findViewById<ImageView>(R.id.mianfeihuoqu).gone()
            var p = findViewById<LinearLayout>(R.id.centerlayout).layoutParams
            p.height = UI.dip2px(250F)
            findViewById<LinearLayout>(R.id.centerlayout).layoutParams = p
            findViewById<TextView>(R.id.tipsxx).gone()
        }
        findViewById<BoundsTextView>(R.id.buy).setText(farmItemBean.seed_price.toString() + "购买")
        // The crop image is chosen from res_zhongzhi by the item's postion index.
        findViewById<ImageView>(R.id.centerImg).setImageResource(FarmUtils.getInstance().res_zhongzhi.get(farmItemBean.postion))
        findViewById<TextView>(R.id.tipsxx).setText(Html.fromHtml("今日剩余<font color='red'>${FarmUtils.getInstance().myBag?.seed_video_num}</font>次"))
        Report.onEvent("tudizhongzibuzu", "用户没有种子，点击种子，弹窗提示没有XXX种子了，统计该弹窗的触发数据")//种子不足
        findViewById<TextView>(R.id.tipsxx).gone()

    }
    override fun adLayoutView(): ViewGroup {
        return findViewById<FrameLayout>(R.id.datu)
    }

}
