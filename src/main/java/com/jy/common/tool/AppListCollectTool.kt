package com.jy.common.tool

import com.jy.utils.cpa.CpaManager
import com.jy.utils.utils.ApkUtils
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * Reads the installed apps, off the main thread, into CpaManager's app list, which the CPA task
 * list is checked against.
 */
object AppListCollectTool {
    @JvmStatic
    fun init() {
        // The list is set on an io thread. A failed read only prints the stack trace and leaves
        // the old list in place.
        Observable.fromCallable { ApkUtils.getApkInstallList() }
            .subscribeOn(Schedulers.io())
            .subscribe({ CpaManager.getInstance().apkList = it }, { it.printStackTrace() })
    }
}
