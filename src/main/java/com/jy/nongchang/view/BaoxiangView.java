/*
 * Floats itself around the screen and flaps two wing child views. start launches a background
 * thread that, about every 30 ms, computes the next position and wing angle and sends them in a
 * Bundle to a Handler. That Handler is created in start, so it applies the values on start's
 * thread. stop, or detaching from the window, ends the loop. Position and rotation fields are
 * advanced only by that thread, and the frame values reach the view only through handler messages.
 */
package com.jy.nongchang.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.jy.game.R;
import com.jy.utils.utils.UI;

public class BaoxiangView extends RelativeLayout {
    /**
     * Also acts as a run token: a thread keeps looping only while this field still equals the
     * handler it captured.
     */
    private Handler handler;
    private boolean isMove;

    private int moveX;
    private int moveY;
    /**
     * Pixels moved per frame; the sign flips at each bound.
     */
    private int decX = 2;
    private int decY = 1;
    public static final int MOVE_IMAGE = 1;

    public BaoxiangView(Context context) {
        super(context);
    }

    public BaoxiangView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaoxiangView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Ignored while already moving. It resets the vertical position to minY but keeps the last
     * moveX.
     */
    public void start() {
        if (isMove)
            return;

        setVisibility(VISIBLE);
        handler = new MyHandler();
        isMove=true;
        // The vertical band runs from 150dp to 260dp, converted to pixels.
        maxY= UI.dip2px(260);
        minY=UI.dip2px(150);
        setY(minY);
        moveY=minY;
        Log.e("View", "minY=" + getY());
        // Posts a frame about every 30 ms until isMove goes false or a later start() replaces
        // the handler. Detaching notifies the lock, which ends the wait early.
        final Handler own = handler;
        new Thread() {
            @Override
            public void run() {
                try {
                    while (isMove && handler == own) {
                        Message message = new Message();
                        message.what = MOVE_IMAGE;
                        Bundle bundle = new Bundle();
                        moveBundle(bundle);
                        chibangBundle(bundle);
                        message.setData(bundle);
                        handler.sendMessage(message);
                        synchronized (frameLock) {
                            // 每隔30毫秒休眠一下
                            frameLock.wait(30);
                        }
                    }
                } catch (Exception e) {
                }
            }

        }.start();
    }

    private void chibangBundle(Bundle bundle) {
        // Starts at -20 with step 2, so the first frame gives -18. The value climbs to 20, flips
        // to -2, falls back to -20 and flips again, so it swings between -20 and 20.
        rotation+=step;
        if(rotation>=maxRotation||rotation<=minRotation){
            step=-step;
        }
        bundle.putInt("Rotation", rotation);
    }

    /**
     * Moves first, then checks, so the frame that reaches a bound is still sent. For example,
     * moveX + width reaching widthPixels reverses decX for the next frame. Vertically the bottom
     * edge is held under maxY and the top at or above minY.
     */
    private void moveBundle(Bundle bundle) {
        moveX += decX;
        moveY += decY;
        if (moveX + getWidth() >= getResources().getDisplayMetrics().widthPixels
                || moveX < 0) {
            decX = -decX;
        }

        if (moveY + getHeight() >= maxY
                || moveY < minY) {
            decY = -decY;
        }
        bundle.putInt("moveX", moveX);
        bundle.putInt("moveY", moveY);
    }

    /**
     * Clearing handler breaks the thread's identity check. Messages already queued are still
     * delivered to the old MyHandler.
     */
    public void stop() {
        isMove = false;
        handler = null;
        setVisibility(GONE);
    }

    /**
     * Static, so threads from every instance wait on this one object, and notify wakes only one
     * waiter.
     */
    private static String frameLock = "asd";
    View chibangzuo;
    View chibangyou;
    /**
     * Pixel bounds for moveY, assigned in start.
     */
    int maxY;
    int minY;

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // isMove is set inside the lock before notify, so the woken thread sees false on its next
        // loop check.
        synchronized (frameLock) {
            isMove = false;
            frameLock.notify();
        }
    }

    /**
     * Both wing pivots use the left wing's measured size: the left wing turns about 80% of its
     * width, the right about 20%. The right wing gets the negated angle, so the two mirror each
     * other.
     */
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MOVE_IMAGE) {
                BaoxiangView.this.setX(msg.getData().getInt("moveX"));
                BaoxiangView.this.setY(msg.getData().getInt("moveY"));
                int rotation=msg.getData().getInt("Rotation");
                chibangzuo.setRotation(rotation);
                chibangzuo.setPivotY(chibangzuo.getMeasuredHeight()/2);
                chibangzuo.setPivotX((float)(chibangzuo.getMeasuredWidth()*0.8));
                chibangyou.setPivotX((float)(chibangzuo.getMeasuredWidth()*0.2));
                chibangyou.setPivotY(chibangzuo.getMeasuredHeight()/2);
                chibangyou.setRotation(-rotation);
            }
        }
    }

    int minRotation=-20;
    int maxRotation=20;
    int rotation =minRotation;
    int step=2;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout must contain both ids, otherwise MyHandler's first frame dereferences null.
        chibangzuo=findViewById(R.id.chibangzuo);
        chibangyou=findViewById(R.id.chibangyou);
    }
}
