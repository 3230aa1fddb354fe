/*
 * Shows first-run tutorial overlays that cut a rounded highlight around one view, place a bold
 * hint text and a pulsing hand image near it, and can pass taps on the highlight on to a real
 * button. Once-only flags kept in SpManager decide whether each guide is still due: isShowed
 * latches a process-wide value for new users, while showStep1 to showStep4 each return true only
 * on their first call. showGuide2 and showGuideCash build a GuideView over the activity's decor
 * view and show it. They then attach the hand and hint, whose positions come from the highlighted
 * area's x, y, w and h in the hint-position callback. breathView supplies the endless scale pulse
 * tied to attach state.
 */
package com.jy.nongchang.view;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.jy.game.MyApp;
import com.jy.game.R;
import com.jy.utils.cache.SpManager;
import com.jy.utils.um.Report;
import com.jy.utils.utils.UI;

import java.lang.ref.WeakReference;

public class GuidViewTool {
    private WeakReference<Activity> activityWeakReference;
    static  GuidViewTool guidViewTool;
    /**
     * Creates the shared instance on the first call and returns that same object on every later
     * call.
     */
    public static GuidViewTool getInstance(){
        if(guidViewTool==null){
            guidViewTool=new GuidViewTool();
        }
        return guidViewTool;
    }

    /**
     * Static latch: stays -1 until isShowed sees a new user whose stored flag is still true, then
     * holds 1 for the rest of the process.
     */
    private static int isShowGuideHander=-1;
    /**
     * 是否初次引导
     * @return
     */
    public boolean isShowed(){
        // A missing key reads as true, so the guide counts as not yet shown on a fresh install.
        boolean isShowGuide= SpManager.getBoolean("isShowGuide",true);
        if(MyApp.Companion.isNewUser() && isShowGuide){
            // The latch is set before the stored flag is cleared. For a new user the first call
            // returns true, later calls in the same process still return true via the latch, and
            // after a restart the stored false leaves the latch at -1, so the result is false.
            isShowGuideHander=1;
            SpManager.save("isShowGuide",false);
        }
        return isShowGuideHander==1;
    }

    /**
     * 是否初次引导
     * @return
     */
    public boolean showStep1(){
        // One-shot check: the first call returns true and writes false, so every later call
        // returns false, even after a restart; showStep2 to showStep4 repeat this with their own
        // keys.
        boolean show= SpManager.getBoolean("isShowGuide_step1",true);
        if(show){
            SpManager.save("isShowGuide_step1",false);
        }
        return show;
    }

    /**
     * 是否初次引导
     * @return
     */
    public boolean showStep2(){
        boolean show= SpManager.getBoolean("isShowGuide_step2",true);
        if(show){
            SpManager.save("isShowGuide_step2",false);
        }
        return show;
    }

    /**
     * 是否初次引导
     * @return
     */
    public boolean showStep3(){
        boolean show= SpManager.getBoolean("isShowGuide_step3",true);
        if(show){
            SpManager.save("isShowGuide_step3",false);
        }
        return show;
    }
    /**
     * 是否初次引导
     * @return
     */
    public boolean showStep4(){
        boolean show= SpManager.getBoolean("isShowGuide_step4",true);
        if(show){
            SpManager.save("isShowGuide_step4",false);
        }
        return show;
    }
    /**
     * 种植相关引导（种子、加速剂、收获）
     */
    public  void showGuide2(View v, View targetView, Activity activity, int step) {
        TextView mHintViewOne =new TextView(activity);
        mHintViewOne.setText("点击种子开始种植");
        // Steps 2 and 3 replace the default seed text; any other step value keeps it.
        if(step==2){
            mHintViewOne.setText("点击加速剂，可让农作物加快成熟");
        }else if(step==3){
            mHintViewOne.setText("点击收获作物\n获得金币和果实");
        }
        mHintViewOne.setGravity(Gravity.LEFT);
        mHintViewOne.setTextSize(15);
        mHintViewOne.setTextColor(Color.WHITE);
        mHintViewOne.setPadding(UI.dip2px(20),UI.dip2px(20),UI.dip2px(20),UI.dip2px(20));
        mHintViewOne.setGravity(Gravity.CENTER);
        // Measuring with zero (unspecified) specs gives the hint's natural size, which the
        // position callback needs before layout to centre the text.
        mHintViewOne.measure(0,0);

        int paddingTop=8;
        // Steps 2 and 3 get a much taller top padding on the highlight hole, 56 instead of 8.
        if(step==3 || step==2){
            paddingTop=56;
        }

        // The proxy v sets both target views, so the highlight surrounds v while the click
        // listener works on the separate targetView.
        GuideView guideView = new GuideView.Builder(activity)
                .setHintViewDirection(30)
                .setTargetView(v)
                .setTargetView2(v)
                .setTransparentOvalPaddingLeft(16)
                .setTransparentOvalPaddingTop(paddingTop)
                .setTransparentOvalPaddingBottom(36)
                .setTransparentOvalPaddingRight(16)
                .setRx(20)
                .setRy(20)
                .setCanvasDrawLisener(new GuideView.CanvasDrawLisener() {
                    @Override
                    public void onDraw(Canvas canvas, int left, int top, int right, int bottom) {
                        activity.getResources();
                    }
                })

                .setShouldClickLightView(true)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The overlay is hidden before the real button's click runs, so the
                        // tutorial layer is gone by the time that handler acts.
                        if(view instanceof GuideView){
                            ((GuideView)view).hide();
                        }
                        targetView.performClick();
                    }
                })
                .setDecorView((ViewGroup) activity.getWindow().getDecorView())
                .create();


        guideView.show();
        mHintViewOne.setTypeface(Typeface.SANS_SERIF,  Typeface.BOLD);

        ImageView imageView=new ImageView(activity);
        // Step 2 gets no hand image: the ImageView is created but never added, and the callback
        // skips it for that step.
        if(step!=2) {
            guideView.addView(imageView, new ViewGroup.LayoutParams(UI.dip2px(50.0F), UI.dip2px(50)));
            Glide.with(imageView).load(R.drawable.hand_view).into(imageView);
        }
        guideView.addHintView(mHintViewOne, new GuideView.HintViewPostionLisener() {
            @Override
            public void postion(int x, int y, int w, int h) {
                if(step!=2 && imageView!=null){
                    // Places the hand a third of the way across and half way down the highlighted
                    // area.
                    imageView.setX(x+w/3);
                    imageView.setY(y+h/2);
                    UI.breathView(imageView);
                }

                // Centres the hint over the area and lifts it 20dp above it, e.g. x=100, w=200,
                // hint width 300 gives x = 100 - (300-200)/2 = 50.
                x=x-( mHintViewOne.getMeasuredWidth()-w)/2;
                y=y-mHintViewOne.getMeasuredHeight()-UI.dip2px(20);
                mHintViewOne.setX(x);
                mHintViewOne.setY(y);
            }
        });

    }


    /**
     * 提现引导
     * @param v  代理view
     * @param targetView  真实的按钮
     */
    public  void showGuideCash(View v, View targetView, Activity activity, int step) {
        TextView mHintViewOne =new TextView(activity);
        // A step other than 1 or 2 leaves the hint without text.
        if(step==1){
            mHintViewOne.setText("快来提取现金吧");

        }else if(step==2){
            mHintViewOne.setText("点击此处完成提现");
        }
        mHintViewOne.setGravity(Gravity.LEFT);
        mHintViewOne.setTextSize(15);
        mHintViewOne.setTextColor(Color.WHITE);
        mHintViewOne.setPadding(UI.dip2px(20),UI.dip2px(20),UI.dip2px(20),UI.dip2px(20));
        mHintViewOne.setGravity(Gravity.CENTER);
        mHintViewOne.measure(0, 0);

        GuideView guideView = new GuideView.Builder(activity)
                .setHintViewDirection(30)
                .setTargetView(v)
                .setTargetView2(v)
                .setTransparentOvalPaddingLeft(16)
                .setTransparentOvalPaddingTop(8)
                .setTransparentOvalPaddingBottom(8)
                .setTransparentOvalPaddingRight(10)
                .setRx(20)
                .setRy(20)
                .setCanvasDrawLisener(new GuideView.CanvasDrawLisener() {
                    @Override
                    public void onDraw(Canvas canvas, int left, int top, int right, int bottom) {
                    }
                })

                .setShouldClickLightView(true)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(view instanceof GuideView){
                            ((GuideView)view).hide();
                        }
                        // Step 1 logs the home-screen cash event; any other step logs the
                        // cash-page button event.
                        if (step == 1){
                            Report.onEvent("xsydshouyetixian","新手引导_完成订单点击提现");
                        }else {
                            Report.onEvent("xsydtixianyemiantixian","新手引导_点击提现页面提现按钮");
                        }

                        v.setTag("cash");

                        // In step 2 the real button is clicked only if the clicked view carries a
                        // non-null tag; otherwise the tap only hides the overlay.
                        if(step==2){
                            Object tag=view.getTag();
                            if(tag!=null){
                                targetView.performClick();
                            }
                        }else{
                            // For any step but 2, the app-level cash-guide flag is set before the
                            // real button is clicked.
                            MyApp.Companion.setShowGuideCash(true);
                            targetView.performClick();
                        }
                    }
                })
                .setDecorView((ViewGroup) activity.getWindow().getDecorView())
                .create();


        guideView.show();
        mHintViewOne.setTypeface(Typeface.SANS_SERIF,  Typeface.BOLD);

        ImageView imageView=new ImageView(activity);
        guideView.addView(imageView,new ViewGroup.LayoutParams(UI.dip2px(50.0F),UI.dip2px(50)));
        Glide.with(imageView).load(R.drawable.hand_view).into(imageView);

        guideView.addHintView(mHintViewOne, new GuideView.HintViewPostionLisener() {
            @Override
            public void postion(int x, int y, int w, int h) {
                // Step 1 puts the hand at the centre; other steps move it to 80% across and 75%
                // down and use this class's breathView instead of UI's.
                if(step==1 && imageView!=null){
                    imageView.setX(x+ (w*0.5f));
                    imageView.setY(y+h/2);
                    UI.breathView(imageView);
                }else if(imageView!=null){
                    imageView.setX(x+ (w*0.8f));
                    imageView.setY(y+(h*0.75f));
                    breathView(imageView);
                }

                int screenWidth=activity.getResources().getDisplayMetrics().widthPixels;
                // Right-aligns the hint with a 20dp margin, e.g. screen 1080px, hint 400px, 20dp =
                // 60px gives x = 620; y puts it 20dp below the area.
                x=screenWidth-mHintViewOne.getMeasuredWidth()-UI.dip2px(20);

                y=y+h+UI.dip2px(20);
                mHintViewOne.setX(x);
                mHintViewOne.setY(y);
            }
        });

    }


    /**
     * 循环缩放的呼吸动画
     */
    public static void breathView(View view){
        // Each cycle scales both axes 1 to 1.3 and back to 1 over 1000 ms, then restarts from 1,
        // forever.
        PropertyValuesHolder scaleX = PropertyValuesHolder.ofFloat("scaleX", 1, 1.3f, 1);
        PropertyValuesHolder scaleY = PropertyValuesHolder.ofFloat("scaleY", 1, 1.3f, 1);
        final ObjectAnimator animator = ObjectAnimator.ofPropertyValuesHolder(view, scaleX, scaleY);
        animator.setDuration(1000);//设置时长1秒
        animator.setRepeatCount(ObjectAnimator.INFINITE);
        animator.setRepeatMode(ObjectAnimator.RESTART);//这里我们选择重新开始哦，不想转回来
        //随view的attach/detach启动或取消动画
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                try {
                    // The isStarted check stops a second start when the view attaches after the
                    // direct start call below.
                    if (!animator.isStarted()){
                        animator.start();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                try {
                    animator.cancel();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        });
        // The pulse starts at once, whether or not the view is attached yet.
        animator.start();
    }
}
