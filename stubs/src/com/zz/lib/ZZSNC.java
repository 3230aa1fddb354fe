// Stand-in for the closed ZZSNC device SDK (not published): nothing to start without it.
package com.zz.lib;

import android.app.Application;
import android.util.Log;

public class ZZSNC {
    public static void onApplicationCreate(Application application) {
        Log.d("ZZSNC", "onApplicationCreate " + application.getPackageName());
    }

    public static void onPermissionResult() {
        Log.d("ZZSNC", "onPermissionResult");
    }
}
