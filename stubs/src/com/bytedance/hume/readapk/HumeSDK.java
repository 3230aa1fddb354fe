// Stand-in for ByteDance's HumeSDK, which reads a channel written into the signed apk: no apk here, so no channel.
package com.bytedance.hume.readapk;

import android.content.Context;

public class HumeSDK {
    /** "" so that PhoneUtils.getChannel falls back to the UMENG_CHANNEL meta-data. */
    public static String getChannel(Context context) {
        return "";
    }
}
