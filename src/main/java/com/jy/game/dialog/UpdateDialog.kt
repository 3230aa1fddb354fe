/*
 * Shows an available app update from an UpdateApkBean, with its version, its description, a close
 * control that is hidden for a forced update, and a confirm control. Confirming dismisses the
 * dialog, reports the event, shows a toast saying the download runs in the background, and passes
 * the activity and bean to UpdateTool.update.
 */
package com.jy.game.dialog

import android.view.View
import android.widget.TextView
import com.jy.common.base.BaseActivity
import com.jy.common.base.BaseDialog
import com.jy.common.ext.gone
import com.jy.common.ext.noDoubleClick
import com.jy.common.ext.showToast
import com.jy.common.ext.visible
import com.jy.common.resp.UpdateApkBean
import com.jy.common.tool.UpdateTool
import com.jy.game.R
import com.jy.utils.um.Report

/**
 * 更新对话框
 */
class UpdateDialog(
    baseActivity: BaseActivity,
    private val updateBean: UpdateApkBean
) : BaseDialog(baseActivity) {

    override fun layoutId(): Int {
        return R.layout.dialog_update
    }

    override fun initUI() {

        findViewById<View>(R.id.v_close).noDoubleClick {
            dismiss()
        }

        // Close is hidden only when is_force is 1 (a forced update), leaving v_ok as the only
        // on-screen action; any other value lets the user decline.
        if (updateBean.is_force != 1) {
            findViewById<View>(R.id.v_close).visible()
        } else {
            findViewById<View>(R.id.v_close).gone()
        }


        findViewById<TextView>(R.id.tv_version).text = "v${updateBean.version}"

        findViewById<TextView>(R.id.tv_content).text = updateBean.desc.toString()

        // dismiss runs before UpdateTool.update, so the dialog is already closed when the update
        // starts, and mActivity must not be null here.
        findViewById<View>(R.id.v_ok).noDoubleClick {
            dismiss()
            Report.onEvent("lijigengxin", "立即更新")
            showToast(this, "后台下载中，请稍后~")

            UpdateTool.update(mActivity!!, updateBean)
        }


    }

}
