/*
 * Thin toast wrapper that drops null or empty messages and passes the rest to ToastUtils2's short
 * or long display methods.
 */
package com.jy.utils.utils;

import android.text.TextUtils;

import com.mxl.toast.ToastTool.ToastUtils2;

public class Toast {
    public static void show(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        ToastUtils2.show(msg);
    }

    public static void showLong(String msg) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        ToastUtils2.showByLongTime(msg);
    }

    /**
     * The time value is passed to ToastUtils2.showByLongTime unchanged.
     */
    public static void showLong(String msg, long time) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        ToastUtils2.showByLongTime(msg, time);
    }
}
