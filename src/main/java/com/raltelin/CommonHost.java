package com.raltelin;

/**
 * Server address and build flags shared by the network layer. host is a setting: the system
 * property "ncdfs.host" when set, else the game-server stand-in on this machine. Set it (without a
 * trailing slash) before the first request: ApiVvService, HttpCpa and a few URL constants keep the
 * value they first read.
 */
public class CommonHost {
    public static String host = System.getProperty("ncdfs.host", "http://127.0.0.1:8090");
    // CocosSwitchHostHostInterceptor swaps these two by build mode; both name the same server.
    public static String host_online = host;
    public static String host_test = host;

    /** 0 lets GameRun forward messages to the game; 1 is checked by BaseFragment. */
    public static int app_type = 0;
    public static boolean noBannerDatu = false;

    /**
     * Off by default, so LogUtils stays silent until isDebug(true) is called.
     */
    private static boolean debug = false;

    public static boolean isDebug() {
        return debug;
    }

    /**
     * This setter shares the getter's name. Call it before the logging that should show.
     */
    public static void isDebug(boolean isDebug) {
        debug = isDebug;
    }
}
