package com.raltelin.apiad.utils;

import android.util.Log;

import com.raltelin.CommonHost;

/**
 * Writes info-level messages under the tag apiad, checking CommonHost.isDebug on every call.
 */
public class CyyyLogs {

    /**
     * Logs only in debug builds.
     */
    public static void showLog(String msg) {
        if (CommonHost.isDebug()) {
            Log.i("apiad", msg);
        }
    }
}
