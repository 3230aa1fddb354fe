package com.jy.utils;

import android.app.Application;

/**
 * The process's Application, found through ActivityThread, so it works before BaseApplication
 * has finished onCreate (static initialisers and initA4SDK already use it).
 */
public class AppGlobals {
    private static Application application;

    public static Application getApplication() {
        if (application == null) {
            try {
                // Reflection on ActivityThread.currentApplication(). A null result leaves the
                // cache empty, so the next call tries again.
                application = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (Exception e) {
                throw new IllegalStateException("no Application yet", e);
            }
        }
        return application;
    }
}
