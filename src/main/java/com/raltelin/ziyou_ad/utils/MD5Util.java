package com.raltelin.ziyou_ad.utils;

import android.text.TextUtils;

import com.jy.utils.utils.MD5;

public class MD5Util {

    /**
     * Lowercase hex MD5 of the UTF-8 bytes; "" for empty input.
     */
    public static String getMD5(String val) {
        // Null or empty input returns "" and never reaches MD5.md5.
        return TextUtils.isEmpty(val) ? "" : MD5.md5(val);
    }
}
