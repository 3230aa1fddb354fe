/*
 * Decides whether to offer an app update. checkUpdate asks the server for update info for this
 * package, and when the server's version is higher than the installed one it shows an
 * UpdateDialog. isNeedUpdate compares the version strings part by part, and two persisted flags
 * track the first launch and the first fetch.
 */
package com.jy.game.utils

import com.jy.common.Tools
import com.jy.common.base.BaseActivity
import com.jy.common.ext.http
import com.jy.common.ext.showToast
import com.jy.game.dialog.UpdateDialog
import com.jy.game.net.ApiHttp
import com.jy.utils.AppGlobals
import com.jy.utils.cache.SpManager
import com.jy.utils.um.Report
import com.jy.utils.utils.PhoneUtils

object UpdateTools {
    /**
     * True when the server's version is above the app's version (PhoneUtils.getAppVersion), compared number by number
     * ("1.0.10" is above "1.0.9").
     */
     private fun isNeedUpdate(black: String, newVersion: String): Boolean {
        // Parts that are missing or not numeric count as 0, so installed "1.2" against offered
        // "1.2.0" compares equal and returns false.
        val current = PhoneUtils.getAppVersion().split(".")
        val offered = newVersion.split(".")
        for (i in 0 until maxOf(current.size, offered.size)) {
            val mine = current.getOrNull(i)?.toIntOrNull() ?: 0
            val theirs = offered.getOrNull(i)?.toIntOrNull() ?: 0
            if (mine != theirs) return theirs > mine
        }
        return false
    }


    fun checkUpdate(activity: BaseActivity, isShowMsg: Boolean = false) {
        val isFirstOpen = SpManager.getBoolean("is_first_open2", true)
        // The very first call only clears this flag and sends no request, so update checks start
        // from the second call.
        if (isFirstOpen) {
            SpManager.save("is_first_open2", false)
        } else {
            val firstFetchUpInfo = SpManager.getBoolean("is_first_fetch_upinfo", true)
            // This is true only for the first call that reaches the request, and the success event
            // below reuses it.
            if (firstFetchUpInfo) {
                SpManager.save("is_first_fetch_upinfo", false)
                Report.onEvent("newupinfo","第一次获取升级信息")
            }
            activity.http({
                ApiHttp.api().update(AppGlobals.getApplication().getPackageName())
            }, {
                if (it.success()) {
                    if (firstFetchUpInfo) {
                        Report.onEvent("newupinfo-ok","第一次获取升级信息成功")
                    }
                    Report.onEvent("upinfo-ok","获取升级信息成功")
                    if (isNeedUpdate(it.data.black, it.data.version)) {
                        Tools.showCommonDialog(activity, UpdateDialog(activity, it.data))
                    } else if (isShowMsg) {
                        showToast(activity, "当前已是最新版本")
                    }
                } else {
                    if (isShowMsg) {
                        showToast(activity, it.message)
                    }
                }
            })
        }
    }
}
