/*
 * Fetches an update package into a per-app folder under the shared Downloads directory and opens
 * the installer on it. apkFile builds the one path that both isApkExists and update use, named
 * from the bean's version, so a finished file is installed on a later call without fetching again.
 * isDownLoading is set while an OkGo request runs and cleared on success or error.
 */
package com.jy.common.tool

import android.app.Activity
import android.os.Environment
import android.text.TextUtils
import com.jy.common.callback.DownloadCallBack
import com.jy.common.resp.UpdateApkBean
import com.jy.utils.utils.PhoneUtils
import com.lzy.okgo.OkGo
import com.lzy.okgo.callback.FileCallback
import com.lzy.okgo.model.Progress
import com.lzy.okgo.model.Response
import java.io.File

object UpdateTool {
    var isDownLoading = false

    /**
     * For version 2.1 this is <external storage>/<Downloads>/<application id>/v2.1.apk.
     */
    private fun apkFile(updateBean: UpdateApkBean) = File(Environment.getExternalStorageDirectory().absolutePath
            + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator
            + PhoneUtils.getApplicationId(), "v${updateBean.version}.apk")

    //是否有更新包了
    fun isApkExists(updateBean: UpdateApkBean): Boolean {
        try {
            val file = apkFile(updateBean)
            val filePath = file.absolutePath
            if (file.exists()) {
                // A file that exists but yields no version name, such as a truncated download,
                // counts as missing.
                if (!TextUtils.isEmpty(ApkTools().getApkFileVersionName(filePath))) {
                    //说明已经下载好了
                    return true
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Downloads the package to the path isApkExists checks, reporting progress, then opens the
     * installer; a package already there is installed at once.
     */
    fun update(activity: Activity, updateBean: UpdateApkBean, callBack: DownloadCallBack? = null) {
        val apk = apkFile(updateBean)
        if (isApkExists(updateBean)) {
            callBack?.progress(100)
            ApkTools().installApk(activity, apk.absolutePath)
            return
        }
        isDownLoading = true
        // The request is tagged with this object so OkGo can match it by tag; FileCallback writes
        // into apk's folder under apk's name.
        OkGo.get<File>(updateBean.url).tag(this).execute(object : FileCallback(apk.parent, apk.name) {
            override fun downloadProgress(progress: Progress) {
                // Fraction runs from 0 to 1, so 0.456 is reported as 45.
                callBack?.progress((progress.fraction * 100).toInt())
            }

            override fun onSuccess(response: Response<File>) {
                isDownLoading = false
                ApkTools().installApk(activity, response.body().absolutePath)
            }

            override fun onError(response: Response<File>) {
                super.onError(response)
                isDownLoading = false
                callBack?.onError()
            }
        })
    }

}
