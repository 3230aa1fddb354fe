/*
 * Converts between dp and pixels using the application's display density, reads screen size, and
 * attaches scale, rotate and rounded-corner effects to views.
 */
package com.jy.utils.utils;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Outline;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.raltelin.base.R;
import com.jy.utils.AppGlobals;

public class UI {
    public static int dip2px(float dpValue) {
        final float scale = AppGlobals.getApplication().getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round to nearest: 10 dp at density 2.75 gives 27.5 + 0.5 =
        // 28 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dip2px(int dpValue) {
        final float scale = AppGlobals.getApplication().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dip(float pxValue) {
        final float scale = AppGlobals.getApplication().getResources().getDisplayMetrics().density;
        // Rounds the same way in reverse: 100 px at density 2.75 gives 36.36 + 0.5, truncated to
        // 36 dp.
        return (int) (pxValue / scale + 0.5f);
    }

    public static int px2dip(int pxValue) {
        final float scale = AppGlobals.getApplication().getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }


    public static int getScreenWidth() {
        return AppGlobals.getApplication().getResources().getDisplayMetrics().widthPixels;
    }

    private static int screenHeight;

    /**
     * Caches the first non-zero real display height in screenHeight; the display-metrics fallback
     * is not cached, so it is recomputed on every call that needs it.
     */
    public static int getScreenHeight() {
        try {
            if (screenHeight != 0) {
                return screenHeight;
            }
            WindowManager wm = (WindowManager) AppGlobals.getApplication().getSystemService(Context.WINDOW_SERVICE);
            Display mDisplay = wm.getDefaultDisplay();
            Point realSize = new Point();
            // From KitKat on, getRealSize gives the full display size including system bars; older
            // versions use getSize, which leaves out those bars.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                mDisplay.getRealSize(realSize);
            } else {
                mDisplay.getSize(realSize);
            }
            if (realSize.y != 0) {
                screenHeight = realSize.y;
                return screenHeight;
            } else {
                return AppGlobals.getApplication().getResources().getDisplayMetrics().heightPixels;
            }
        } catch (Exception e) {
            return AppGlobals.getApplication().getResources().getDisplayMetrics().heightPixels;
        }

    }

    public static void breathView(View view) {
        // One cycle scales the view to 110% and back in 1000 ms and repeats without end.
        PropertyValuesHolder x = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.1f, 1.0f);
        PropertyValuesHolder y = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.1f, 1.0f);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(view, x, y);
        objectAnimator.setDuration(1000);
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator.setRepeatMode(ValueAnimator.RESTART);
        // Restarts the pulse when the view is attached again and cancels it on detach, so the
        // animator does not keep running while the view is off screen.
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                try {
                    if (!objectAnimator.isStarted()) {
                        objectAnimator.start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                try {
                    objectAnimator.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Starts at once as well, before any attach event.
        objectAnimator.start();
    }

    public static void clipViewConner(View view, final int radius) {
        // The radius is given in dp and converted once; the outline uses the view's size at the
        // time the outline is computed, so it follows later size changes.
        final int px = dip2px(radius);
        view.setClipToOutline(true);
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), px);
            }
        });
    }

    public static void scaleBigAnim(View view, long time) {
        PropertyValuesHolder x = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.1f, 1.0f);
        PropertyValuesHolder y = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.1f, 1.0f);
        // Plays one 110% pulse over the given time with no repeat and no detach handling.
        ObjectAnimator.ofPropertyValuesHolder(view, x, y).setDuration(time).start();
    }

    public static void shakeView(final View view, long time) {
        // Uses the R.anim.rorate animation with its duration replaced by the given time.
        Animation animation = AnimationUtils.loadAnimation(view.getContext(), R.anim.rorate);
        animation.setDuration(time);
        view.setAnimation(animation);
        view.startAnimation(animation);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                try {
                    // Cancels the running animation when the view leaves the window; if the view
                    // has no animation by then, the resulting exception is caught and printed.
                    view.getAnimation().cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


}
