/*
 * Shows an update prompt from an UpdateApkBean and starts the APK download when the update button
 * is tapped. onCreate shows the close view only when is_force is 1. It installs a callback that
 * ignores progress and toasts on error, and wires the button to UpdateTool. A tap while a download
 * is already running only shows a toast. The dialog dismisses itself after either tap, and
 * onDismiss clears the callback.
 */
package com.jy.common.dialog

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.raltelin.base.R
import com.jy.common.base.BaseDialog
import com.jy.common.callback.DownloadCallBack
import com.jy.common.ext.showToast
import com.jy.common.resp.UpdateApkBean
import com.jy.common.tool.UpdateTool
import com.jy.utils.um.Report
import com.mxl.toast.ToastTool.ToastUtils2

class ApkUpdateVersionDialog(val activity: Activity, private val updateBean: UpdateApkBean) : BaseDialog(activity) {
    private var callBack: DownloadCallBack? = null

    override fun layoutId(): Int = R.layout.dialog_update_apk
    override fun initUI() {
    }

    fun getCallBack(): DownloadCallBack? {
        return this.callBack
    }

    fun setCallBack(back: DownloadCallBack?) {
        callBack = back
    }

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.closeView).setOnClickListener {
            this.dismiss()
        }
        if (updateBean.is_force == 1) {
            //强制更新
            findViewById<View>(R.id.closeView).visibility = View.VISIBLE
        } else {
            findViewById<View>(R.id.closeView).visibility = View.GONE
        }
        // Replaces any callback given through setCallBack before onCreate ran.
        callBack = object : DownloadCallBack {
            override fun progress(progress: Int) {
            }

            override fun onError() {
                this@ApkUpdateVersionDialog.showToast("下载更新失败~")
            }
        }
        findViewById<TextView>(R.id.updateMsgTv).text = updateBean.desc
        findViewById<TextView>(R.id.updateTv).setOnClickListener {
            Report.onEvent("lijigengxin", "立即更新")
            if (!UpdateTool.isDownLoading) {
                // The callback object is passed by reference, so clearing the field in onDismiss
                // does not take it away from UpdateTool.
                UpdateTool.update(activity, updateBean, getCallBack())
            } else {
                ToastUtils2.show("下载中，请稍后~")
            }
            // Dismisses on every tap, so progress is never shown in this dialog.
            this.dismiss()
        }
    }

    override fun onDismiss() {
        super.onDismiss()
        callBack = null
    }
}
