/*
 * Shows a toast with the app's own jy_toast layout instead of the default look, in short or long
 * duration, using the application context from AppGlobals.
 */
package com.jy.utils.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.raltelin.base.R;
import com.jy.utils.AppGlobals;
import com.jy.utils.um.Report;

public class ToastTools {
    public static void show(String text) {
        show(text, false);
    }

    public static void showLong(String text) {
        show(text, true);
    }

    /**
     * Null or empty text shows nothing; any failure while building or showing the toast is caught,
     * printed and sent to Report.reportError with its message.
     */
    private static void show(String text, boolean longTime) {
        if (TextUtils.isEmpty(text)) {
            return;
        }
        try {
            Context context = AppGlobals.getApplication().getApplicationContext();
            android.widget.Toast toast = new android.widget.Toast(context);
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated without a parent because the toast owns the view; the layout must contain a
            // TextView with id tv_msg or the next lines fail inside the try.
            View view = inflater.inflate(R.layout.jy_toast, null);
            TextView tv_msg = view.findViewById(R.id.tv_msg);
            tv_msg.setText(text);
            toast.setView(view);
            if (longTime) {
                toast.setDuration(android.widget.Toast.LENGTH_LONG);
            } else {
                toast.setDuration(android.widget.Toast.LENGTH_SHORT);
            }
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
            Report.reportError("toast: " + e.getMessage());
        }
    }
}
