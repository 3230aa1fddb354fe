/*
 * Shows a dialog with a paid-video button and today's remaining count. Tapping the button reports
 * an event and plays the CommonConfig.baoxiang video through playVideo. Only when the video
 * succeeds does it call FarmUtils' baoxiangcishujianjian and then the caller's block. The dialog
 * closes half a second after the video callback either way.
 */
package com.jy.nongchang.dialog

import android.app.Activity
import android.text.Html
import android.widget.ImageView
import android.widget.TextView
import com.jy.common.base.BaseDialog
import com.jy.common.ext.noDoubleClick
import com.jy.game.R
import com.jy.game.common.CommonConfig
import com.jy.game.utils.SoundPlay
import com.jy.nongchang.FarmUtils
import com.jy.utils.um.Report

class BaoxiangShuomingDialog(activity: Activity, val block: ()->Unit) : BaseDialog(activity) {

    override fun layoutId() = R.layout.dialog_baoxiang_shuoming

    override fun initUI() {
        findViewById<ImageView>(R.id.close).noDoubleClick { dismiss() }

        findViewById<ImageView>(R.id.mianfeihuoqu).noDoubleClick {
            Report.onEvent("baoxiangkaiqi","宝箱_开启\n")
            // ret is the video outcome; a false result skips both the FarmUtils call and block.
            playVideo(CommonConfig.baoxiang, false) { ret ->
                if (ret) {
                    FarmUtils.getInstance().baoxiangcishujianjian()
                    block()
                }
                // The 500 ms delay is posted on the button view and runs for both success and
                // failure.
                findViewById<ImageView>(R.id.mianfeihuoqu).postDelayed({ dismiss() }, 500)
            }
        }
        SoundPlay.getInstance().play(R.raw.button_music, 0)

        // Any exception from building or setting the tip is swallowed, so the layout's default
        // text stays.
        try {
            val spanned = Html.fromHtml("今日剩余<font color='red'>${FarmUtils.getInstance().baoxiangcisu()}</font>次")
            findViewById<TextView>(R.id.jiasujiTips).text = spanned
        } catch (e: Exception) {
        }
    }

    override fun doAfterDismiss() {
        super.doAfterDismiss()
    }
}
