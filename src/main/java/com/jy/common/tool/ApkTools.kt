/*
 * Reads a package file's version name and hands a package path to ApkUtils for installing; both
 * steps catch their own exceptions, so callers never see a failure.
 */
package com.jy.common.tool

import android.content.Context
import android.content.pm.PackageManager
import com.jy.common.BaseApplication
import com.jy.utils.utils.ApkUtils

class ApkTools {
    fun getApkFileVersionName(apkPath: String): String {
        try {
            val pm = BaseApplication.getBaseApplication().packageManager
            val info = pm.getPackageArchiveInfo(apkPath, PackageManager.GET_ACTIVITIES)
            if (info != null) {
                return info.versionName
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // An empty result means no readable archive was found at that path.
        return ""
    }

    fun installApk(context: Context, apkPath: String){
        try{
            ApkUtils.installApk(context,apkPath)
        }catch(e:Exception){

        }
    }
}
