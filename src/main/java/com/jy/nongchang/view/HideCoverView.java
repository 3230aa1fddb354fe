/*
 * Shows an overlay that swallows clicks and hides itself after a countdown or when a
 * HideCoverEvent arrives on the EventBus. startHide makes the view visible, brings it to the front
 * and starts a one-second RxJava interval that decrements delayTime on the main thread. While
 * attached the view is registered with the bus; on detach it drops both the registration and the
 * interval. Hiding only sets GONE, so the view stays in its parent and another startHide can show
 * it again.
 */
package com.jy.nongchang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HideCoverView extends RelativeLayout {

    /**
     * The running countdown, kept so that a new startHide or a hide event can stop it.
     */
    private Disposable jumpDisposable = null;
    /**
     * Ticks left before hiding; startHide resets it on each call.
     */
    private long delayTime = 6;
    ViewGroup viewGroup;

    public HideCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public HideCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();

    }

    public HideCoverView(Context context, ViewGroup viewGroup) {
        super(context);
        this.viewGroup = viewGroup;
        init();

    }


    private void init() {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // consumes clicks so they don't reach the views underneath
            }
        });
    }


    /**
     * 显示遮罩，倒计时结束后自动隐藏
     */

    public void startHide() {
        try {
            setVisibility(View.VISIBLE);
            bringToFront();

            // Starting from 6, the interval fires seven times: after the seventh tick, about 7
            // seconds in, delayTime is -1 and the view hides.
            delayTime = 6;
            // Disposing the old countdown first makes a second startHide restart the timer,
            // instead of running two timers that both decrement delayTime.
            if (jumpDisposable != null) {
                jumpDisposable.dispose();
            }
            // interval emits on a background scheduler, so observeOn moves each tick to the main
            // thread before the view is touched.
            jumpDisposable = Observable.interval(1, TimeUnit.SECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long along) throws Exception {
                            delayTime--;
                            if (delayTime < 0) {
                                removeSelf();
                                jumpDisposable.dispose();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Hides with GONE rather than detaching, so the view keeps its place in the parent and stays
     * registered on the bus.
     */
    public void removeSelf() {
        try {
            setVisibility(View.GONE);
        } catch (Exception e) {
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            // Unregistering on detach stops the bus, and disposing stops the countdown, from
            // holding a view that is no longer shown.
            EventBus.getDefault().unregister(this);
            if (jumpDisposable != null) {
                jumpDisposable.dispose();
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The isRegistered check stops a re-attach from registering twice, which EventBus rejects
        // with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void hideCover(HideCoverEvent hideCoverEvent) {
        if (hideCoverEvent != null) {
            removeSelf();
            // The countdown may already have ended and disposed itself, hence the isDisposed
            // check.
            if (jumpDisposable != null && !jumpDisposable.isDisposed()) {
                jumpDisposable.dispose();
            }
        }
    }


    public static class HideCoverManager {

        /**
         * Builds an overlay with the parent's context and keeps the parent reference, but does not
         * add the view to the parent; the caller does that.
         */
        public View createView(ViewGroup parent) {
            return new HideCoverView(parent.getContext(), parent);
        }

    }

    public static class HideCoverEvent {

    }

}
