/*
 * Makes a RelativeLayout that plays a short scale-up animation when a touch starts and scales back
 * when it ends. It does this without taking over touch handling, because every event still goes
 * through the normal dispatch afterwards.
 */
package com.jy.nongchang.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 点击按钮弹一下动画
 */

public class ScaleWHView extends RelativeLayout {
    public ScaleWHView(Context context) {
        super(context);
    }

    public ScaleWHView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScaleWHView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The view grows to 110% on press and shrinks back to 100% on release or cancel, 300 ms each
     * way; other actions are ignored.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                PropertyValuesHolder scaleXUp = PropertyValuesHolder.ofFloat("scaleX", 1.0f, 1.1f);
                PropertyValuesHolder scaleYUp = PropertyValuesHolder.ofFloat("scaleY", 1.0f, 1.1f);
                // Both animators give explicit start values, so a release before the 300 ms grow
                // ends starts the shrink at 1.1 rather than at the current scale.
                ObjectAnimator.ofPropertyValuesHolder(this, scaleXUp, scaleYUp).setDuration(300).start();

                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                PropertyValuesHolder scaleXDown = PropertyValuesHolder.ofFloat("scaleX", 1.1f, 1.0f);
                PropertyValuesHolder scaleYDown = PropertyValuesHolder.ofFloat("scaleY", 1.1f, 1.0f);
                ObjectAnimator.ofPropertyValuesHolder(this, scaleXDown, scaleYDown).setDuration(300).start();

                break;
        }
        // The event is always passed on, so children and click listeners still receive it. The
        // animation only decorates the touch and never consumes it.
        return super.dispatchTouchEvent(ev);
    }
}
