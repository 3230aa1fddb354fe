/*
 * Shows a privacy-consent dialog over a splash activity. It fills two text views with the app name
 * and an HTML-styled notice, and wires four click targets. The two link texts both call the
 * activity's openYonghuxieyi, passing true for one and false for the other. Declining shows
 * YinsiNoDialog, and agreeing saves a flag and starts the activity's permission request.
 */
package com.jy.common.dialog

import android.text.Html
import android.widget.TextView
import com.raltelin.base.R
import com.jy.common.BaseApplication
import com.jy.common.Tools
import com.jy.common.base.BaseDialog
import com.jy.common.base.BaseSplashActivity
import com.jy.common.ext.noDoubleClick
import com.jy.utils.cache.SpManager

/**
 *隐私政策
 */
class YinsiDialog(private val splashActivity: BaseSplashActivity) : BaseDialog(splashActivity) {
    override fun layoutId(): Int {
        return R.layout.dialog_yinsi
    }

    override fun initUI() {
        var tv_1: TextView = findViewById(R.id.tv_1)
        tv_1.text = "我们依据最近的法律，向您说明" + BaseApplication.getBaseApplication().getAppName() +
                "的隐私政策，特向您推送本提示。请您阅读并充分理解相关条款。"
        var tv_2: TextView = findViewById(R.id.tv_2)
        // Html.fromHtml turns the font tag into a colored span, so only the quoted word is drawn
        // in that color.
        tv_2.text = Html.fromHtml("您点击\"<font color='#1ABBEB'>同意</font>\"，即表示您已阅读并同意更新后的《服务协议》及《隐私政策》")
        var tv_yonghuxieyi: TextView = findViewById(R.id.tv_yonghuxieyi)
        tv_yonghuxieyi.noDoubleClick {
            splashActivity.openYonghuxieyi(true)
        }
        var tv_yinsizhengce: TextView = findViewById(R.id.tv_yinsizhengce)
        tv_yinsizhengce.noDoubleClick {
            splashActivity.openYonghuxieyi(false)
        }
        var tv_no: TextView = findViewById(R.id.tv_no)
        tv_no.noDoubleClick {
            dismiss()
            Tools.showCommonDialog(mActivity, YinsiNoDialog(splashActivity))
        }
        var tv_yes: TextView = findViewById(R.id.tv_yes)
        tv_yes.noDoubleClick {
            dismiss()
            // The flag is written before requestPermission runs, so it is already stored when the
            // permission step begins.
            SpManager.save("is_agree_yinsi", true)
            splashActivity.requestPermission()
        }
    }
}
