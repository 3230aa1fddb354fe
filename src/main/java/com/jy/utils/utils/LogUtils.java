package com.jy.utils.utils;

import android.util.Log;

import com.raltelin.CommonHost;

/**
 * Debug log; silent in release builds (CommonHost.isDebug()).
 */
public class LogUtils {
    public static void showLog(String tag, String msg) {
        if (CommonHost.isDebug()) {
            // String.valueOf logs a null message as the text "null".
            Log.d(tag, String.valueOf(msg));
        }
    }
}
