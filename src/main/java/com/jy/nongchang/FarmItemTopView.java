/*
 * Floating icon view that inflates one layout holding a single image and can bob up and down
 * forever. The overriding setY records each position it is given, and startAnim uses that value as
 * the base of an infinitely repeating translationY animation that rises by UI.dip2px(5) and
 * returns over 2200 ms. stopAnim and detaching from the window both cancel the animator.
 */
package com.jy.nongchang;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jy.game.R;
import com.jy.utils.utils.UI;

public class FarmItemTopView extends LinearLayout {
    ImageView gongju;
    public static final int width=40;
    ObjectAnimator animator;
    /**
     * Last value passed to setY, used as the start, peak base and end of the bobbing animation.
     */
    float y=0;

    public FarmItemTopView(Context context) {
        super(context);
        init();
    }

    public FarmItemTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FarmItemTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        View view=LayoutInflater.from(getContext()).inflate(R.layout.farm_item_top_view,null);
        addView(view);
        gongju=view.findViewById(R.id.gongju);
    }

    @Override
    public void setY(float y) {
        this.y=y;
        super.setY(y);
    }
    public void startAnim() {
        // Cancelling the previous animator first means that only one infinite animation drives
        // translationY at a time.
        if(animator!=null){
            animator.cancel();
    }
        Log.e("View","y="+y);
    PropertyValuesHolder rotateHolder = PropertyValuesHolder.ofFloat("translationY",y,y-UI.dip2px(5),y);
        animator = ObjectAnimator.ofPropertyValuesHolder(this,rotateHolder);
        animator.setDuration(2200);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.start();
    }
    public void stopAnim()
    {
        if(animator!=null)
            animator.cancel();
    }

    public void setImageResource(int resId) {
        gongju.setImageResource(resId);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(animator!=null)
            animator.cancel();
    }
}
