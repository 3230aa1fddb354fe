/*
 * Static pass-through that reports the debug flag held by CommonHost.
 */
package com.jy.common.net;

import com.raltelin.CommonHost;

public class DeBugCheck {
    private static int ix;

    public static boolean isDebug() {
        return CommonHost.isDebug();
    }

    private static boolean isDebug;
}
