/*
 * Sets the status bar look: either a transparent bar with content laid out beneath it, or just the
 * icon colour.
 */
package com.jy.utils.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Status bar look. "dark" means dark icons and text, for light screens.
 */
public class StatusBars {

    /**
     * Transparent status bar drawn over by the screen's content, with dark or light icons.
     */
    public static void setStatusBarUI(Activity activity, boolean dark) {
        Window window = activity.getWindow();
        // setStatusBarColor only takes effect with the translucent flag cleared and the
        // bar-background flag set.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // The flags are OR'd into the current ones so that other flags survive; LAYOUT_FULLSCREEN
        // lets content draw under the bar.
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        setStatusBarTextColor(activity, dark);
    }

    public static void setStatusBarTextColor(Activity activity, boolean dark) {
        // The light-status-bar flag exists from API 23; on older systems the icons are left as
        // they are.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the one bit is set or cleared; the other flags are kept.
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }
}
