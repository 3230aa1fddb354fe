// Stand-in for the Umeng analytics SDK set-up: it notes the keys and logs when analytics would start.
package com.jy.utils.um;

import android.app.Application;
import android.util.Log;

public class UmengManager {
    private static String umengKey;

    /** Pre-init at application start, with the Umeng key and the WeChat app id and secret. */
    public static void init(Application application, String key, String weixinAppId, String weixinAppSecret) {
        umengKey = key;
        Log.i("UmengManager", "pre-init " + application.getPackageName() + " key=" + key);
    }

    /** Full start once the user agreed and after sign-in. */
    public static void init() {
        Log.i("UmengManager", "start key=" + umengKey);
    }
}
