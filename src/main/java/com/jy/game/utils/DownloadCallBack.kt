/*
 * Callback contract for reporting download progress as an integer and signalling a failure.
 */
package com.jy.game.utils

interface DownloadCallBack {
    fun progress(progress: Int)
    fun onError()
}
