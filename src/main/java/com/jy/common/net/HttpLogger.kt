/*
 * Forwards each OkHttp logging line to LogUtils under a fixed tag; only debug clients use it.
 */
package com.jy.common.net

import com.jy.utils.utils.LogUtils
import okhttp3.logging.HttpLoggingInterceptor

class HttpLogger :HttpLoggingInterceptor.Logger{
    private val tag = "---HttpLogger---"
    override fun log(message: String) {
        LogUtils.showLog(tag, message)
    }
}
