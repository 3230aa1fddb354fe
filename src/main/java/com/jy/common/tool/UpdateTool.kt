package com.jy.common.tool

import android.app.Activity
import android.os.Environment
import android.text.TextUtils
import com.jy.common.callback.DownloadCallBack
import com.jy.common.resp.UpdateApkBean
import com.jy.utils.utils.PhoneUtils
import java.io.File

object UpdateTool {
    var isDownLoading = false

    //是否有更新包了
    fun isApkExists(updateBean: UpdateApkBean): Boolean {
        try {
            val destPath = (Environment.getExternalStorageDirectory().absolutePath
                    + File.separator
                    + Environment.DIRECTORY_DOWNLOADS
                    + File.separator
                    + PhoneUtils.getApplicationId())
            // Expected path is Download/<applicationId>/v<version>.apk, e.g. version 3 gives
            // v3.apk.
            val fileName = "v${updateBean.version}.apk"
            val filePath = destPath + File.separator + fileName
            val file = File(filePath)
            if (file.exists()) {
                // Existence alone is not enough: the file must parse as an APK with a version
                // name, so a partial download counts as absent.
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

    fun update(activity: Activity, updateBean: UpdateApkBean, callBack: DownloadCallBack? = null) {
    }

}
