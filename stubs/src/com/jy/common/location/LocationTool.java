// Stand-in for the location SDK: no location on this host, so nothing is stored and callers keep their empty defaults.
package com.jy.common.location;

import android.util.Log;

public class LocationTool {
    public static void start() {
        Log.i("LocationTool", "no location service");
    }
}
