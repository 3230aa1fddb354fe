/*
 * Screen that rocks two views back and forth as mirror images. initData finds the views and starts
 * a background loop that steps a shared angle and posts it to a main-thread Handler. The Handler
 * rotates one view by the angle and the other by its negative, around pivots on opposite sides of
 * the views.
 */
package com.jy.nongchang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.annotation.NonNull;

import com.jy.common.base.BaseActivity;
import com.jy.game.R;

public class TestActivity extends BaseActivity {
    @Override
    public int layoutId() {
        return R.layout.test_ac;
    }

    /**
     * Starts this screen from the given activity.
     */
    public static void jump(Activity activity){
        activity.startActivity(new Intent(activity,TestActivity.class));
    }

    @Override
    public void initUI() {

    }

    View chibangzuo,chibangyou;
    @Override
    public void initData() {
        // The views must be found before the loop starts, because the handler uses them on the
        // first message.
        chibangzuo = findViewById(R.id.chibangzuo);
        chibangyou = findViewById(R.id.chibangyou);
        rotateAnim();
    }

    /**
     * Every 40 ms the angle moves one degree and reverses at ±40. A full sweep takes 80 steps,
     * about 3.2 s. The loop ends when the screen is destroyed.
     */
    public void rotateAnim() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                while (!isDestroyed()) {
                    rotation = rotation+step;
                    if(rotation>=maxRotation ||rotation<=minRotation ){
                        step = -step;
                    }
                    // The angle is copied into the message, so the handler reads the value fixed
                    // at send time.
                    Message message = new Message();
                    Bundle bundle = new Bundle();
                    bundle.putInt("Rotation", rotation);
                    message.setData(bundle);
                    handler.sendMessage(message);
                    try {
                        Thread.sleep(40);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }


    Handler handler = new Handler() {
        @Override
        public void dispatchMessage(@NonNull Message msg) {
            super.dispatchMessage(msg);
            Bundle data = msg.getData();
            int rotation = data.getInt("Rotation");
            chibangzuo.setRotation(rotation);
            // Pivots are reset on every message, using measured sizes that are 0 until layout has
            // run.
            chibangzuo.setPivotY(chibangzuo.getMeasuredHeight() / 2);
            chibangzuo.setPivotX((float) (chibangzuo.getMeasuredWidth() * 0.8));

            // Both pivots use the first view's measured size; 0.2 of the width mirrors the 0.8
            // used above.
            chibangyou.setPivotX((float) (chibangzuo.getMeasuredWidth() * 0.2));
            chibangyou.setPivotY(chibangzuo.getMeasuredHeight() / 2);
            chibangyou.setRotation(-rotation);


        }
    };

    /**
     * The angle starts at the lower bound and first rises by 1: -39, -38 and on up to 40, where
     * step flips to -1.
     */
    int minRotation = -40;
    int maxRotation = 40;
    int rotation = -40;
    int step = 1;

}
