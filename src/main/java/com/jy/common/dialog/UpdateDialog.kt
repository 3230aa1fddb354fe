/*
 * Update dialog that shows version and description and checks whether the APK for this version is
 * already downloaded. It then starts the download or tracks it in place. A file at
 * Download/<applicationId>/v<version>.apk with a readable version name counts as downloaded and
 * switches the button to the install image. Forced updates dismiss and call UpdateTool without a
 * callback. Optional ones swap the button for a progress row and restore it on completion or
 * error.
 */
package com.jy.common.dialog

import android.app.Activity
import android.os.Environment
import android.text.TextUtils
import com.raltelin.base.R
import com.jy.common.base.BaseDialog
import com.jy.common.callback.DownloadCallBack
import com.jy.common.ext.gone
import com.jy.common.ext.noDoubleClick
import com.jy.common.ext.showToast
import com.jy.common.ext.visible
import com.jy.common.resp.UpdateApkBean
import com.jy.common.tool.ApkTools
import com.jy.common.tool.UpdateTool
import com.jy.utils.um.Report
import com.jy.utils.utils.PhoneUtils
import kotlinx.android.synthetic.main.dialog_update.*
import java.io.File

class UpdateDialog(baseActivity: Activity, private val updateBean: UpdateApkBean) : BaseDialog(baseActivity) {
    override fun layoutId(): Int = R.layout.dialog_update

    /**
     * Set when a readable APK for this version exists or the download reports 100%. It decides the
     * toasts, whether the progress row appears and the button image.
     */
    var isDownloaded = false;

    override fun initUI() {
        v_close.noDoubleClick {

            dismiss()
        }
        if (updateBean.is_force == 1) {
            //强制更新
            v_close.visible()
        } else {
            v_close.gone()
        }
        tv_version.text = "v" + updateBean.version
        tv_content.text = updateBean.desc.toString()

        val s = File.separator
        val dirPath =
            Environment.getExternalStorageDirectory().absolutePath + s + Environment.DIRECTORY_DOWNLOADS + s + PhoneUtils.getApplicationId()
        // Example: version 2.1.0 gives <external storage>/Download/<applicationId>/v2.1.0.apk.
        val filePath = dirPath + s + "v" + updateBean.version + ".apk"

        // A file whose version name reads as empty does not count as downloaded.
        if (File(filePath).exists() && !TextUtils.isEmpty(ApkTools().getApkFileVersionName(filePath))) {
            isDownloaded = true
        }

        if (isDownloaded) {
            v_ok.setBackgroundResource(R.drawable.dialog_update_lijianzhuang)
        } else {
            v_ok.setBackgroundResource(R.drawable.dialog_update_lijigengxin)
        }

        v_ok.noDoubleClick {
            Report.onEvent("lijigengxin", "立即更新")

            // The forced path dismisses first and passes no callback, so no progress is shown.
            if (updateBean.is_force == 1) {
                dismiss()
                if (!isDownloaded) {
                    showToast("后台下载中，请稍后~")
                }
                UpdateTool.update(mActivity, updateBean)
            } else {
                if (!isDownloaded) {
                    showToast("下载中，请稍后~")
                }
                // When already downloaded, the button stays visible and UpdateTool is still called
                // with the callback.
                if (!isDownloaded) {
                    ll_pl.visible()
                    v_ok.gone()
                }
                UpdateTool.update(mActivity, updateBean, object : DownloadCallBack {
                    override fun progress(progress: Int) {
                        tv_pb.text = "下载中：${progress}%"
                        pb.progress = progress
                        // At 100% the progress row hides and the button returns with the install
                        // image, so a later tap skips the download toast and progress row.
                        if (progress >= 100) {
                            isDownloaded = true
                            ll_pl.gone()
                            v_ok.visible()
                            v_ok.setBackgroundResource(R.drawable.dialog_update_lijianzhuang)
                        }
                    }

                    // On failure the button returns with its earlier background so the user can
                    // tap again.
                    override fun onError() {
                        this@UpdateDialog.showToast("下载失败，请重试~")
                        ll_pl.gone()
                        v_ok.visible()
                    }
                })
            }
        }
    }
}
