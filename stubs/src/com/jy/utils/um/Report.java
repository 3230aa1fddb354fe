// Stand-in for the Umeng analytics and error reports: events and errors go to the log.
package com.jy.utils.um;

import android.util.Log;

public class Report {
    private static final String TAG = "Report";

    public static void onEvent(String key, String desc) {
        Log.i(TAG, "event " + key + ": " + desc);
    }

    public static void reportError(String msg) {
        Log.e(TAG, "error: " + msg);
    }

    public static void reportError(Throwable e) {
        Log.e(TAG, "error", e);
    }
}
