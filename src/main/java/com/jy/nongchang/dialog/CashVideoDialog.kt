/*
 * Asks the user to watch a number of videos before a withdrawal unlocks, and shows how many
 * remain. Each successful play through playVideo bumps done_num and watchTime and refreshes the
 * count. The dialog closes itself once done_num reaches total_num. onDismiss then hands block the
 * number of videos watched while this dialog was open.
 */
package com.jy.nongchang.dialog

import android.app.Activity
import android.text.Html

import com.jy.common.base.BaseDialog
import com.jy.common.ext.noDoubleClick
import com.jy.game.R
import com.jy.utils.um.Report
import kotlinx.android.synthetic.main.dialog_reson_cash.*

class CashVideoDialog(activity: Activity, var total_num: Int, var done_num: Int, val block: (watch_num: Int) -> Unit) :
    BaseDialog(activity) {
    override fun initUI() {
        close.noDoubleClick {
            dismiss()
        }
        if (done_num == 0) {
            desc.text =
                Html.fromHtml("条件未完成，观看<font color='#ff0000'>${total_num}</font>个视频即可提现")
        } else if (total_num > done_num) {
            desc.text =
                Html.fromHtml("条件未完成，再观看<font color='#ff0000'>${total_num - done_num}</font>个视频即可提现")
        }
        v_go.noDoubleClick {
            //play video
            Report.onEvent("tixiankanshipin", "提现_点击观看视频")
            Report.onEvent("duihuanxinshoudianjishipin", "用户点击新手商品兑换触发了看视频弹窗，点击弹窗里看视频按钮\n")
            playVideo("shipin-tixian", false) { play ->
                if (play) {
                    watchTime += 1
                    lastPlayTime = System.currentTimeMillis()
                    done_num += 1
                    // For example, with total 3 and done 1, one play leaves 1 remaining and
                    // updates the text; the next play makes it 0 and dismisses.
                    if (total_num - done_num > 0) {
                        desc.text =
                            Html.fromHtml("条件未完成，再观看<font color='#ff0000'>${total_num - done_num}</font>个视频即可提现")
                    } else {
                        dismiss()
                    }
                }
            }
        }
        v_go.setImageResource(R.drawable.dialog_cash_xszx_video_btn)
        Report.onEvent("duihuanxinshoukanship", "用户点击新手商品兑换触发了看视频弹窗\n")
    }


    override fun onShow() {
        super.onShow()
    }

    private var lastPlayTime = 0L
    // Counts only plays in this dialog, unlike done_num, which starts from the caller's value.
    private var watchTime = 0

    override fun onDismiss() {
        super.onDismiss()
        block(watchTime)
    }

    override fun layoutId() = R.layout.dialog_reson_cash
}
