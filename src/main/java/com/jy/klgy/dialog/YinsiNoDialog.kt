/*
 * Second-chance dialog shown after the privacy prompt is refused. Declining again closes every
 * activity tracked by AppManager, while accepting dismisses it and reopens YinsiDialog, where
 * consent is actually recorded.
 */
package com.jy.klgy.dialog

import android.app.Activity
import android.widget.TextView
import com.jy.common.Tools
import com.jy.common.base.AppManager
import com.jy.common.base.BaseDialog
import com.jy.common.ext.noDoubleClick
import com.jy.game.R

class YinsiNoDialog(baseActivity: Activity) : BaseDialog(baseActivity) {

    override fun layoutId(): Int = R.layout.dialog_yinsi_no

    override fun initUI() {
        findViewById<TextView>(R.id.tv_title).text = "您需要同意本隐私政策才能继续使用农场大丰收"
        findViewById<TextView>(R.id.tv_no).noDoubleClick {
            dismiss()
            // Nothing is saved here, so the consent flag is left as it was.
            AppManager.getAppManager().finishAllActivity()
        }
        findViewById<TextView>(R.id.tv_yes).noDoubleClick {
            dismiss()
            Tools.showCommonDialog(mActivity, YinsiDialog(mActivity))
        }
    }
}
