// Stand-in for the in-house XPopupManager of the XPopup fork (not published): the show switch, the error listener, and dismissal with the activity.
package com.lxj.xpopup;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.lxj.xpopup.impl.FullScreenPopupView;

public class XPopupManager {
    private static final XPopupManager INSTANCE = new XPopupManager();

    private volatile boolean canShow = true;
    private ErrLisener errLisener;

    public interface ErrLisener {
        void err(Exception e);
    }

    public static XPopupManager getInstance() {
        return INSTANCE;
    }

    /** Popups still shown when their activity is destroyed are dismissed, so their onDismiss runs. */
    public void registerManager(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityDestroyed(Activity activity) {
                ViewGroup content = activity.findViewById(android.R.id.content);
                if (content == null) {
                    return;
                }
                for (int i = content.getChildCount() - 1; i >= 0; i--) {
                    View child = content.getChildAt(i);
                    if (child instanceof FullScreenPopupView) {
                        ((FullScreenPopupView) child).dismiss();
                    }
                }
            }

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public void setCanShow(boolean canShow) {
        this.canShow = canShow;
    }

    public boolean isCanShow() {
        return canShow;
    }

    public void setErrLisener(ErrLisener errLisener) {
        this.errLisener = errLisener;
    }

    /** A failure while a popup shows goes to the listener instead of the caller. */
    public void onError(Exception e) {
        if (errLisener != null) {
            errLisener.err(e);
        } else {
            e.printStackTrace();
        }
    }
}
