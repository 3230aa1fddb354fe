/*
 * Shows the privacy consent prompt. Two links open web pages inside H6Activity, refusing hands off
 * to YinsiNoDialog, and agreeing stores a boolean flag through SpManager. The two dialogs can
 * alternate any number of times, because YinsiNoDialog's accept button reopens this one.
 */
package com.jy.klgy.dialog

import com.raltelin.CommonHost
import android.app.Activity
import android.text.Html
import android.widget.TextView
import com.jy.common.Tools
import com.jy.common.base.BaseDialog
import com.jy.common.ext.noDoubleClick
import com.jy.game.R
import com.jy.game.ui.H6Activity
import com.jy.utils.cache.SpManager

class YinsiDialog(baseActivity: Activity) : BaseDialog(baseActivity) {

    override fun layoutId(): Int = R.layout.dialog_yinsi

    override fun initUI() {
        findViewById<TextView>(R.id.tv_1).text = "我们依据最近的法律，向您说明农场大丰收的隐私政策，特向您推送本提示。请您阅读并充分理解相关条款。"
        // Html.fromHtml renders the font tag, so only the quoted word is coloured.
        findViewById<TextView>(R.id.tv_2).text = Html.fromHtml("您点击\"<font color='#1ABBEB'>同意</font>\"，即表示您已阅读并同意更新后的《服务协议》及《隐私政策》")
        findViewById<TextView>(R.id.tv_yonghuxieyi).noDoubleClick {
            H6Activity.jump(
                mActivity,
                "${CommonHost.host}/api_v2/sett/ues?package=com.hc.ncdfs"
            )
        }
        findViewById<TextView>(R.id.tv_yinsizhengce).noDoubleClick {
            H6Activity.jump(
                mActivity,
                "${CommonHost.host}/api_v2/sett/pri?package=com.hc.ncdfs"
            )
        }
        findViewById<TextView>(R.id.tv_no).noDoubleClick {
            dismiss()
            // No flag is written on refusal; the follow-up dialog takes over.
            Tools.showCommonDialog(mActivity, YinsiNoDialog(mActivity))
        }
        findViewById<TextView>(R.id.tv_yes).noDoubleClick {
            dismiss()
            // Only this path writes the flag. It is saved as true under this key and is never
            // cleared in this class.
            SpManager.save("is_agree_yinsi", true)
        }
    }
}
