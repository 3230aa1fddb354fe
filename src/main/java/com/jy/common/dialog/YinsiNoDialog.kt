/*
 * Shows a second-chance dialog after the privacy notice is declined. Declining again finishes the
 * hosting activity and then every activity tracked by AppManager. Accepting reopens YinsiDialog,
 * so the two dialogs can alternate any number of times.
 */
package com.jy.common.dialog

import android.widget.TextView
import com.raltelin.base.R
import com.jy.common.BaseApplication
import com.jy.common.Tools
import com.jy.common.base.AppManager
import com.jy.common.base.BaseDialog
import com.jy.common.base.BaseSplashActivity
import com.jy.common.ext.noDoubleClick

// 再来一次
class YinsiNoDialog(private val splashActivity: BaseSplashActivity) : BaseDialog(splashActivity) {

    override fun layoutId(): Int {
        return R.layout.dialog_yinsi_no
    }

    override fun initUI() {
        var tv_title: TextView = findViewById(R.id.tv_title)
        tv_title.text = "您需要同意本隐私政策才能继续使用" + BaseApplication.getBaseApplication().getAppName()
        var tv_no: TextView = findViewById(R.id.tv_no)
        tv_no.noDoubleClick {
            dismiss()
            // The hosting activity is finished directly before finishAllActivity runs.
            mActivity.finish()
            AppManager.getAppManager().finishAllActivity()

        }
        var tv_yes: TextView = findViewById(R.id.tv_yes)
        tv_yes.noDoubleClick {
            dismiss()
            Tools.showCommonDialog(mActivity, YinsiDialog(splashActivity))
        }
    }
}
