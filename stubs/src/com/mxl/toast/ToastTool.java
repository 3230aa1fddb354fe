// Stand-in for the in-house ToastTool library (not published): toasts drawn in the look an IToastStyle gives.
package com.mxl.toast;

import android.app.Application;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

public class ToastTool {

    public interface IToastStyle {
        int getPaddingLeft();

        int getPaddingRight();

        int getPaddingTop();

        int getPaddingBottom();

        int getMaxLines();

        int getZ();

        float getTextSize();

        int getCornerRadius();

        int getTextColor();

        int getBackgroundColor();

        int getGravity();

        int getXOffset();

        int getYOffset();
    }

    /** Shows toasts on the main thread; sizes in the style are dp (text size sp). */
    public static class ToastUtils2 {
        private static final Handler MAIN = new Handler(Looper.getMainLooper());
        private static Application application;
        private static IToastStyle style;

        public static void init(Application app, IToastStyle toastStyle) {
            application = app;
            style = toastStyle;
        }

        public static void show(String text) {
            show(text, Toast.LENGTH_SHORT, 0);
        }

        public static void showByLongTime(String text) {
            show(text, Toast.LENGTH_LONG, 0);
        }

        /** Shows for about the given milliseconds (at most the long toast time). */
        public static void showByLongTime(String text, long time) {
            show(text, Toast.LENGTH_LONG, time);
        }

        private static void show(final String text, final int duration, final long time) {
            if (Looper.myLooper() != Looper.getMainLooper()) {
                MAIN.post(() -> show(text, duration, time));
                return;
            }
            final Toast toast = new Toast(application);
            toast.setView(textView());
            toast.setText(text);
            toast.setDuration(duration);
            toast.setGravity(style.getGravity(), dp(style.getXOffset()), dp(style.getYOffset()));
            toast.show();
            if (time > 0) {
                MAIN.postDelayed(toast::cancel, time);
            }
        }

        private static TextView textView() {
            TextView view = new TextView(application);
            // Toast.setText writes into the view that has this id.
            view.setId(android.R.id.message);
            view.setTextColor(style.getTextColor());
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, style.getTextSize());
            view.setMaxLines(style.getMaxLines());
            view.setEllipsize(TextUtils.TruncateAt.END);
            view.setPadding(dp(style.getPaddingLeft()), dp(style.getPaddingTop()),
                    dp(style.getPaddingRight()), dp(style.getPaddingBottom()));
            view.setZ(dp(style.getZ()));
            GradientDrawable background = new GradientDrawable();
            background.setColor(style.getBackgroundColor());
            background.setCornerRadius(dp(style.getCornerRadius()));
            view.setBackground(background);
            return view;
        }

        private static int dp(int value) {
            return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                    application.getResources().getDisplayMetrics());
        }
    }
}
