/*
 * Layout that listens on the default EventBus from construction until it is detached. On the first
 * ShowCashGUideEvenet it waits, then points a cash guide at the duihuan view inside row 0 of its
 * RecyclerView (id rv). That happens only once per instance.
 */
package com.jy.nongchang.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jy.game.R;
import com.jy.nongchang.bean.ShowCashGUideEvenet;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 游戏nongchang中CashView的引导
 */
public class CashLayoutGuideViewManager extends RelativeLayout {
    public CashLayoutGuideViewManager(Context context) {
        super(context);
        init();
    }

    public CashLayoutGuideViewManager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CashLayoutGuideViewManager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Runs from every constructor and is the only registration. After onDetachedFromWindow
     * unregisters, a reattached view gets no further events.
     */
    public void init() {
        EventBus.getDefault().register(this);
    }

    /**
     * Set before the delayed lookup, so if row 0 is missing the guide is not retried.
     */
    boolean isShowed = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onActivityResumed(ShowCashGUideEvenet cash) {
        // The cast happens before the try, so a context that is not an Activity throws out of the
        // handler.
        Activity activity = (Activity) getContext();
        try {
            if (isShowed) return;
            isShowed = true;
            // The 1 s delay lets the list lay out. Row 0 is looked up directly, so no guide is
            // shown while it has no row 0 on screen. The runnable runs later, outside the try.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    RecyclerView r=findViewById(R.id.rv);
                    LinearLayoutManager lm=(LinearLayoutManager)r.getLayoutManager();
                    View v=   lm.findViewByPosition(0);
                    if (v == null) return;
                    View duihuanView=  v.findViewById(R.id.duihuan);
                    // Passes the row, its duihuan child, the activity and the value 2 to the guide
                    // tool.
                    GuidViewTool.getInstance().showGuideCash(v,duihuanView, activity, 2);
                }
            },1000);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Matches the registration made in init.
        EventBus.getDefault().unregister(this);
    }
}
