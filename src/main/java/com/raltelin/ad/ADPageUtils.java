package com.raltelin.ad;

import com.jy.utils.cache.SpManager;

/**
 * Whether the own tracking points are sent, from the bury_data flags that InitCommonData stores
 * (1 = send). A flag not synced yet counts as on.
 */
public class ADPageUtils {

    public static boolean isStart() {
        // The default of 1 keeps start tracking on until the server's flag has been stored.
        return SpManager.getInt("start_", 1) == 1;
    }

    public static boolean isLogin() {
        return SpManager.getInt("login_", 1) == 1;
    }

    public static boolean isInstall() {
        return SpManager.getInt("install_", 1) == 1;
    }
}
