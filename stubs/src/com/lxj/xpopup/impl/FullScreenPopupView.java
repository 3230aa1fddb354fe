// Stand-in for the XPopup library (not on Maven Central): a full-screen popup view laid over the activity's content.
package com.lxj.xpopup.impl;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lxj.xpopup.XPopupManager;

/**
 * show() adds the view over the activity's content, inflates getImplLayoutId() and runs onCreate()
 * the first time, then onShow() and doAfterShow(). dismiss() removes it, then runs onDismiss() and
 * doAfterDismiss(). Both run on the main thread; failures while showing go to XPopupManager.
 */
public class FullScreenPopupView extends FrameLayout {
    private Context hostContext;
    private boolean created;
    private boolean showing;

    public FullScreenPopupView(Context context) {
        super(context);
        setBackgroundColor(0x80000000);
        // Touches stop here instead of reaching the screen below.
        setClickable(true);
    }

    protected int getImplLayoutId() {
        return 0;
    }

    protected void onCreate() {
    }

    protected void onShow() {
    }

    protected void doAfterShow() {
    }

    protected void onDismiss() {
    }

    protected void doAfterDismiss() {
    }

    public void setHostContext(Context context) {
        hostContext = context;
    }

    public boolean isShow() {
        return showing;
    }

    public boolean isDismiss() {
        return !showing;
    }

    public FullScreenPopupView show() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(this::show);
            return this;
        }
        if (showing || !XPopupManager.getInstance().isCanShow()) {
            return this;
        }
        try {
            Activity activity = findActivity(getContext());
            if (activity == null) {
                activity = findActivity(hostContext);
            }
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return this;
            }
            ViewGroup content = activity.findViewById(android.R.id.content);
            if (getParent() instanceof ViewGroup) {
                ((ViewGroup) getParent()).removeView(this);
            }
            content.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            showing = true;
            if (!created) {
                created = true;
                if (getImplLayoutId() != 0) {
                    LayoutInflater.from(getContext()).inflate(getImplLayoutId(), this, true);
                    centerUnplacedChildren();
                }
                onCreate();
            }
            if (showing) {
                onShow();
                doAfterShow();
            }
        } catch (Exception e) {
            XPopupManager.getInstance().onError(e);
        }
        return this;
    }

    /**
     * This removes the popup at once, with no dismiss animation; XPopup plays that first and only
     * then calls onDismiss.
     */
    public void dismiss() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            new Handler(Looper.getMainLooper()).post(this::dismiss);
            return;
        }
        if (!showing) {
            return;
        }
        showing = false;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        onDismiss();
        doAfterDismiss();
    }

    /** The library's popup stays on the screen through its dismiss animation, so what it posts then still runs. */
    @Override
    public boolean postDelayed(Runnable action, long delayMillis) {
        return isAttachedToWindow() ? super.postDelayed(action, delayMillis)
                : new Handler(Looper.getMainLooper()).postDelayed(action, delayMillis);
    }

    private void centerUnplacedChildren() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams params = (LayoutParams) child.getLayoutParams();
            if (params.gravity == LayoutParams.UNSPECIFIED_GRAVITY) {
                params.gravity = Gravity.CENTER;
                child.setLayoutParams(params);
            }
        }
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
