/*
 * Handles the yunduo button. It logs two events, then shows a toast while YunduoManager's
 * countdown runs or when FarmUtils shows no uses left. Otherwise it opens the YUNDUO dialog and
 * calls yunduojiasuRequest only on confirmation.
 */
package com.jy.nongchang

import android.view.View
import com.jy.common.Tools
import com.jy.common.ext.showToast
import com.jy.nongchang.dialog.AcceleratorsDialog
import com.jy.utils.call.NoDoubleClick
import com.jy.utils.um.Report

class YunduoClickListener(private val mainActivity: MainActivity) : NoDoubleClick() {

    override fun noDoubleCall(view: View?) {
        Report.onEvent("zhuyeclickyunduo", "主页_点击云朵\n")
        Report.onEvent("quanchangclick", "用户点击全场加速icon\n")
        // The countdown check comes first, so a running countdown shows its own message even when
        // no uses remain.
        if (YunduoManager.isDaojishi) {
            mainActivity.showToast("稍等片刻，云朵还在长大~")
            return
        }
        if (FarmUtils.getInstance().yunduocishu() <= 0) {
            mainActivity.showToast("今日云朵加速已用完，请明日再来~")
        } else {
            Tools.showCommonDialog(
                mainActivity.mActivity,
                AcceleratorsDialog(
                    AcceleratorsDialog.YUNDUO,
                    mainActivity.mActivity,
                    { confirmed: Boolean ->
                        if (confirmed) {
                            mainActivity.yunduojiasuRequest()
                        }
                    })
            )
        }
    }
}
