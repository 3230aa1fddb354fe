/*
 * Callback contract for reporting download percentage and download failure.
 */
package com.jy.common.callback

interface DownloadCallBack {
    fun progress(progress:Int)
    fun onError()
}
