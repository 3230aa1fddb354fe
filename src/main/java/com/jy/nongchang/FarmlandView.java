/*
 * Renders a farm board: a 3x3 grid of land plots drawn straight onto the canvas, with one
 * FarmItemView per plot placed as a child of the managerView container. setFarmData must follow
 * inflation, because onFinishInflate is where managerView is looked up. setFarmData creates the
 * item views once and triggers a redraw. On the first frame with data, dispatchDraw computes the
 * plot centres and rectangles into pointFS, draws the plots, and places the item views and the
 * sign; later frames only redraw the background and the plot bitmaps by status. Plot positions
 * double as indexes into pointFS, itemViews and the bean list, and user actions go out through
 * FarmInterface.
 */
package com.jy.nongchang;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jy.game.R;
import com.jy.game.bean.FarmItemBean;
import com.jy.utils.call.NoDoubleClick;
import com.jy.utils.utils.LogUtils;
import com.jy.utils.utils.UI;

import java.util.ArrayList;
import java.util.Iterator;

public class FarmlandView extends FrameLayout {

    public FarmlandView(@NonNull Context context) {
        super(context);
    }

    public FarmlandView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public FarmlandView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Bean list from setFarmData; null until then, and while it is null dispatchDraw draws nothing
     * of its own.
     */
    ArrayList<FarmItemBean> farmItemBeanslist;
    ZhishiPaiView zhishipai;
    /**
     * One entry per plot in creation order, so the index equals postion; it is filled on the first
     * frame with data and reused afterwards, and its emptiness is what marks that first frame.
     */
    ArrayList<FarmLandPoint> pointFS = new ArrayList<>();
    /**
     * Item views in bean order, created once by the first setFarmData call.
     */
    ArrayList<FarmItemView> itemViews = new ArrayList<>();
    /**
     * Container with id xx that holds the item views, the sign and the floating tips; its height
     * is set to 80% of the screen width.
     */
    FrameLayout managerView;
    FarmInterface farmInterface;
    public void setFarmInterface(FarmInterface farmInterface) {
        this.farmInterface = farmInterface;
    }

    private void initMangerView(){
        // Called from onFinishInflate, so this child must exist in the inflated layout and sit
        // inside this FrameLayout for the params cast to hold.
        managerView = findViewById(R.id.xx);
        FrameLayout.LayoutParams layoutParams = (LayoutParams) managerView.getLayoutParams();
        layoutParams.height = getManagerHeight();
        managerView.setLayoutParams(layoutParams);
    }

    /**
     * A plot's centre point, its itemWidth by itemHeight bounds, and its postion index from 0 to
     * 8.
     */
    public static class FarmLandPoint{
        public int postion;
        private Point point;
        private RectF rectF;

        public void setPoint(Point point) {
            this.point = point;
        }

        public Point getPoint() {
            return point;
        }

        public RectF getRectF() {
            return rectF;
        }

        public void setRectF(RectF rectF) {
            this.rectF = rectF;
        }
    }

    /**
     * Any message with what 211 forces a redraw; other messages get only the default dispatch.
     */
    Handler handler = new Handler(){
        @Override
        public void dispatchMessage(@NonNull Message msg) {
            super.dispatchMessage(msg);
            if(msg.what==211){
                invalidate();
            }
        }
    };


    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Custom drawing runs before super.dispatchDraw, so the background and plot bitmaps sit
        // beneath all child views.
        if(farmItemBeanslist!=null){
            // An empty pointFS marks the first frame with data: build the grid, which also draws,
            // then place the sign; later frames only draw.
            if(pointFS.size()==0){
                drawFarmland(canvas);
                initzhishipai();
            }else{
                drawItem(canvas);
            }
        }
        super.dispatchDraw(canvas);
    }

    /**
     * Linear search by bean position; returns the first match or null.
     */
    public FarmItemView getItemViewByPostion(int postion){
        for (FarmItemView item : itemViews) {
            if(item.farmItemBean.getPostion()==postion)
                return item;
        }
        return null;
    }

    /**
     * Same lookup as getItemViewByPostion, matching on the given bean's position rather than on
     * identity.
     */
    public FarmItemView getItemView(FarmItemBean bean){
        for (FarmItemView item : itemViews) {
            if(item.farmItemBean.getPostion()==bean.getPostion())
                return item;
        }
        return null;
    }

    /**
     * Uses the screen width, not this view's width: a 1080 px wide screen gives 864. This is also
     * the height the background bitmap is scaled to.
     */
    private int getManagerHeight(){
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        int width = displayMetrics.widthPixels;
        return (int) (width*0.8);
    }

    /**
     * Starts true and is cleared once any bean shows the sign; nothing here sets it back to true.
     */
    boolean noZHishipai = true;
    /**
     * Places the sign over the first bean, in list order, whose flag is set and whose plot exists,
     * and wires its click to openFarmLand; the 80 dp sign view is created only once.
     */
    private void initzhishipai(){
        if(farmItemBeanslist ==null)
            return;

        for (FarmItemBean bean : farmItemBeanslist) {
            if(bean.getShowZhishipai()){
                noZHishipai = false;
                break;
            };
        }

        if(noZHishipai)
            return;

        if(zhishipai==null){
            zhishipai = new ZhishiPaiView(getContext());
            LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.height = UI.dip2px(80);
            layoutParams.width = UI.dip2px(80);
            managerView.addView(zhishipai,layoutParams);
        }

        for (FarmItemBean bean : farmItemBeanslist) {
            if(!bean.getShowZhishipai())
                continue;
            for(FarmLandPoint farmLandPoint:pointFS){
                if(farmLandPoint.postion==bean.getPostion()){
                    // The sign sits 45 dp left of and 70 dp above the plot centre; offsetHeight,
                    // the gap above the background, is subtracted as it is for the item views.
                    zhishipai.setX(farmLandPoint.point.x-UI.dip2px(45));
                    zhishipai.setY(farmLandPoint.point.y-UI.dip2px(70)-offsetHeight*1f);
                    zhishipai.showTypeNameCoin(bean.getName(),bean.getPrice()+"");

                    zhishipai.setOnClickListener(new NoDoubleClick() {
                        @Override
                        public void noDoubleCall(View v) {
                            openFarmLand();
                        }
                    });

                    // Only the first flagged bean gets the sign.
                    return;
                }
            }
        }
    }

    /**
     * Finds the same bean the sign was placed on, the first flagged one, and its plot;
     * farmInterface must already be set, since it is called without a null check.
     */
    private void openFarmLand(){
        FarmItemBean bean = null;
        FarmLandPoint farmLandPoint = null;
        for (FarmItemBean farmItemBean : farmItemBeanslist) {
            if(farmItemBean.getShowZhishipai()){
                for(FarmLandPoint farmPoint:pointFS){
                    if(farmPoint.postion== farmItemBean.getPostion()){
                        farmLandPoint = farmPoint;
                        break;
                    }
                }
                bean = farmItemBean;
                if(bean!=null)
                    break;
            }
        }
        // Nothing is reported if the flagged bean has no computed plot yet, for example before the
        // first frame.
        if(farmLandPoint!=null&&bean!=null)
            farmInterface.openFarm(bean,farmLandPoint);
    }

    /**
     * Must run after inflation, since it adds views to managerView.
     */
    public void setFarmData(ArrayList<FarmItemBean> farmItemBeanslist) {
        // Views are built only on the first call, one per bean, and bound to those beans; later
        // calls keep the existing views and bindings and only swap the list.
        if(itemViews.size()==0){
            for (int i = 0; i < farmItemBeanslist.size(); i++) {
                FarmItemView itemView = new FarmItemView(getContext());
                LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                managerView.addView(itemView,layoutParams);
                FarmItemTopView farmItemTopView = new FarmItemTopView(getContext());
                ViewGroup.LayoutParams topViewParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                topViewParams.height = UI.dip2px(40);
                topViewParams.width = UI.dip2px(40);
                // The top view is added to this FarmlandView itself, not to managerView, and is
                // linked to its item view.
                addView(farmItemTopView,topViewParams);
                itemView.setTopView(farmItemTopView);
                FarmItemBean farmItemBean = farmItemBeanslist.get(i);
                itemView.setFarmItemBean(farmItemBean);
                itemViews.add(itemView);
            }
        }
        // Each bringToFront puts a view on top, so going from the last index down to 1 leaves
        // lower indexes drawn above higher ones, with index 0 beneath them: for nine views the
        // order from the bottom is 0, 8, 7 and so on up to 1.
        for(int i = itemViews.size()-1;i>0;i--){
            itemViews.get(i).bringToFront();
        }
        this.farmItemBeanslist = farmItemBeanslist;
        // Redraws so dispatchDraw can build the grid on its first frame with data.
        invalidate();
    }

    public void changeData(FarmItemBean farmItemBean){
        // contains and indexOf use the bean's equals, so an equal entry is replaced by this
        // instance.
        if(farmItemBeanslist.contains(farmItemBean)){
            farmItemBeanslist.set(farmItemBeanslist.indexOf(farmItemBean),farmItemBean);
        }
        // The bean's position must be a valid index into itemViews, and farmItemBeanslist must
        // already be set.
        FarmItemView farmItemView = itemViews.get(farmItemBean.getPostion());
        farmItemView.setShowNoPlantT(farmItemBean.getShowZhishipai());
        for(FarmLandPoint farmLandPoint:pointFS){
            if(farmLandPoint.postion== farmItemBean.getPostion()){
                farmItemView.setRectF(farmLandPoint.rectF);
                break;
            }
        }
        // The error flag is recomputed from FarmUtils on every call: any result above 0 marks the
        // land as faulty.
        if(FarmUtils.Companion.getInstance().whichLandErr(farmItemBean.getPostion())>0){
            farmItemBean.setLandErr(true);
        }else{
            farmItemBean.setLandErr(false);
        }
        farmItemView.setFarmItemBean(farmItemBean);
    }

    /**
     * Moves the sign from this bean to the bean whose position is one higher, using the position
     * as the list index. The last plot hides the sign instead. Any exception, such as a missing
     * sign view or a bean absent from the list, is swallowed.
     */
    public void changeNextShowZhishiPai(FarmItemBean farmItemBean){
        try {
            if((farmItemBean.getPostion()+1)<farmItemBeanslist.size()){
                // The current flag is cleared first because initzhishipai places the sign on the
                // first flagged bean in list order; if it stayed set, the sign would not move.
                farmItemBeanslist.get(farmItemBean.getPostion()).setShowZhishipai(false);
                int postion = farmItemBean.getPostion()+1;
                FarmItemBean nextBean = farmItemBeanslist.get(postion);
                nextBean.setShowZhishipai(true);
                farmItemBeanslist.set(postion,nextBean);
                initzhishipai();
            }else{
                farmItemBean.setShowZhishipai(false);
                farmItemBeanslist.set(farmItemBeanslist.indexOf(farmItemBean),farmItemBean);
                zhishipai.setVisibility(GONE);
            }
            invalidate();
        } catch (Exception ignored) {

        }
    }

    /**
     * Matches by reference, not by position, and animates only the first matching view.
     */
    public void showHoldCoinAnim(FarmItemBean farmItemBean){
        for(FarmItemView itemView:itemViews){
            if(itemView.farmItemBean==farmItemBean){
                showGetCoinAnim(itemView);
                return;
            }
        }

    }

    /**
     * Floats a harvest tip up from the item view and removes it when done; the fruit and coin rows
     * are hidden when that harvest amount is 0.
     */
    public void showGetCoinAnim(FarmItemView itemView){
        View tipsLingQu = LayoutInflater.from(getContext()).inflate(R.layout.tips_lingqu_layout, null);
        managerView.addView(tipsLingQu,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // Measured before layout, so its height is known in time to set where the animation ends.
        int viewHeight = getViewHeight(tipsLingQu);
        tipsLingQu.setX(itemView.getX());
        ((ImageView)tipsLingQu.findViewById(com.hc.ncdfs.R.id.img)).setImageResource(FarmUtils.Companion.getInstance().getImageSrc(itemView.farmItemBean.getType()));
        ((TextView)tipsLingQu.findViewById(R.id.jinbitv)).setText(""+itemView.farmItemBean.getCurrency_bonus());
        float y = itemView.getY();
        if(itemView.farmItemBean.getHarvest().getFruits()==0)
            tipsLingQu.findViewById(R.id.guoshilayout).setVisibility(View.GONE);
        if(itemView.farmItemBean.getHarvest().getCurrency()==0)
            tipsLingQu.findViewById(R.id.jinbilayout).setVisibility(View.GONE);

        // Rises by its own height from the item's y over 1300 ms: with y 500 and a height of 120,
        // translationY goes from 500 to 380.
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(tipsLingQu, PropertyValuesHolder.ofFloat("translationY", y,y-viewHeight));
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Removing the tip at the end keeps finished tips from piling up in managerView.
                managerView.removeView(tipsLingQu);
                animation.cancel();
            }
        });
        objectAnimator.setDuration(1300);
        objectAnimator.start();

    }

    /**
     * Works like showGetCoinAnim but shows the speed-up minutes and passes the end event on to the
     * caller's listener, which may be null.
     */
    public void showJasuTips(FarmItemView itemView, AnimatorListenerAdapter animatorListenerAdapter,boolean isCloud){
        View tipsLingQu = LayoutInflater.from(getContext()).inflate(R.layout.tips_jiasuji, null);
        managerView.addView(tipsLingQu,new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        int viewHeight = getViewHeight(tipsLingQu);
        tipsLingQu.setX(itemView.getX());
        TextView jinbitv = tipsLingQu.findViewById(R.id.jinbitv);
        if(isCloud){
            try {
                // Seconds are divided by 60 with integer division, so 90 s shows 1; if this
                // throws, the text keeps its value from the layout.
                jinbitv.setText(" - "+FarmUtils.Companion.getInstance().getMyBag().getCloud_prop_second() /60+" 分钟");
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }else{
            try {
                jinbitv.setText(" - "+FarmUtils.Companion.getInstance().getMyBag().getSpeed_prop_second()/60+" 分钟");
            } catch (Exception exception) {
                // Fallback text for when the speed value can't be read.
                jinbitv.setText("加速5分钟");
                exception.printStackTrace();
            }
        }
        // Starts 60% of the way down the item: y 400 with a measured height of 200 gives 520, and
        // a 100 px tip then rises 150 px to 370, slowing towards the end.
        float y = itemView.getY()+itemView.getMeasuredHeight()*0.6f;
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(tipsLingQu, PropertyValuesHolder.ofFloat("translationY", y,y-viewHeight*1.5f));
        objectAnimator.setInterpolator(new DecelerateInterpolator());
        objectAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                managerView.removeView(tipsLingQu);
                animation.cancel();
                // Called after the tip has been removed, so the caller sees it already gone.
                if(animatorListenerAdapter!=null)
                    animatorListenerAdapter.onAnimationEnd(animation);
            }
        });
        objectAnimator.setDuration(1300);
        objectAnimator.start();

    }

    /**
     * An unconstrained measure in both directions returns the view's natural height, usable before
     * the view has been laid out.
     */
    public int getViewHeight(View viewToMeasure){
        viewToMeasure.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return viewToMeasure.getMeasuredHeight();
    }

    int itemWidth,itemHeight;
    /**
     * Plot size comes from the canvas width: 1080 px gives an itemWidth of 367 and an itemHeight
     * of 201, which is 55% of the width, truncated.
     */
    private void initWidthHeight(Canvas canvas){
        itemWidth = (int) (canvas.getWidth() * 0.34);
        itemHeight = (int) (itemWidth * 0.55f);
    }

    /**
     * Each is decoded and scaled once, on first use, then reused on every frame.
     */
    Bitmap landBg, growLand, cantPlantLand,matureLand;
    int[] xy = {0, 0};
    boolean drawFarmLand = false;

    // Lays out a 3x3 grid of land plots; each row starts from the first plot of the previous row.
    private void drawFarmland(Canvas canvas) {
        // Rebuilt from scratch; positions are assigned 0 to 8 in creation order.
        pointFS.clear();
        paint.setAntiAlias(true);
        int canvasHeight = canvas.getHeight();
        int canvasWidth = canvas.getWidth();

        paint.setColor(Color.TRANSPARENT);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.RED);

        initWidthHeight(canvas);

        int max = 3;

        int sp = 0;

        for (int x = 0; x < max; x++) {
            int py = 0;
            int px = 0;
            if (x == 0) {
                // First-row anchor: x is 19% of the width plus half a plot, and y is 32% of the
                // manager height up from the bottom plus 1.5 plots. With width 1080 and a 367x201
                // plot, farstPx is 388, px becomes 461 and the first point's x is 387.
                int farstPx = (int) (canvasWidth * 0.19f) + itemWidth / 2;
                int py1 = (int) (canvasHeight - getManagerHeight() * 0.32);
                int farstPy = py1 + itemHeight / 2 + itemHeight;
                px = (int) (farstPx + itemWidth * 0.2);
                py = farstPy;
            } else {
                // Index of the previous row's first plot: row 1 reads 0 and row 2 reads 3.
                int sx = (x * max) - max;
                px = pointFS.get(sx).point.x;
                py = pointFS.get(sx).point.y;
                // Row 2 is nudged down by a fifteenth of a plot height.
                if (x == 2)
                    py = py + itemHeight / 15;
            }

            for (int y = 0; y < max; y++) {

                FarmLandPoint farmLandPoint = new FarmLandPoint();
                // A row's first plot sits 0.2 plot widths left of and one plot height above the
                // anchor; each further plot steps 0.65 widths right and 0.45 heights up, so rows
                // run diagonally, giving x values of 387, 625 and 863 in the example.
                if (y == 0) {
                    Point point = new Point();
                    point.x = (int) (px - (itemWidth * 0.2));
                    point.y = py - itemHeight;
                    farmLandPoint.point = point;

                } else {
                    Point point = new Point();
                    point.x = (int) (px + itemWidth * 0.65);
                    point.y = (int) (py - itemHeight * 0.45f);
                    farmLandPoint.point = point;
                }


                // The next plot steps from this one.
                px = farmLandPoint.point.x;
                py = farmLandPoint.point.y;
                farmLandPoint.postion = sp;
                sp++;
                pointFS.add(farmLandPoint);
            }
        }

        if (landBg == null) {
            Bitmap bitmapTemp = BitmapFactory.decodeResource(getResources(), R.drawable.landbg);
            // Scaled to the full canvas width by the manager height, the same height managerView
            // is given.
            landBg = Bitmap.createScaledBitmap(bitmapTemp, canvas.getWidth(), getManagerHeight(), true);
            bitmapTemp.recycle();
        }
        // Computed once as the space above the background; the background is drawn at this y, and
        // the value is subtracted when placing children.
        if(offsetHeight==0)
            offsetHeight = canvas.getHeight() - landBg.getHeight();

        // Applied after all rows are chained, so the shift of a sixth of a plot height doesn't
        // compound from row to row.
        for (FarmLandPoint farmLandPoint : pointFS) {
            farmLandPoint.point.y = farmLandPoint.point.y + itemHeight/6;
        }


        paint.setColor(Color.BLUE);
        for (FarmLandPoint farmLandPoint : pointFS) {
            RectF rectF = new RectF();
            // Bounds are centred on the point, one plot wide and one plot high; the plot bitmaps
            // are drawn from their top-left corner.
            rectF.left = farmLandPoint.point.x - itemWidth / 2;
            rectF.right = farmLandPoint.point.x + itemWidth / 2;
            rectF.top = farmLandPoint.point.y - itemHeight / 2;
            rectF.bottom = farmLandPoint.point.y + itemHeight / 2;
            farmLandPoint.rectF = rectF;
        }
        // The first frame draws here, because on that frame dispatchDraw doesn't call drawItem.
        drawItem(canvas);
    }

    /**
     * Guards the one-time placement of the item views; nothing here resets it.
     */
    boolean isDrawItemB = false;
    private void drawItem(Canvas canvas) {
        if(itemViews.size()==0)
            return;
        // Plot bitmaps are 25/26 of the rectangle, so 367x201 becomes 352x193.
        int itemHeightTemp = (itemHeight * 25 / 26);
        int itemWidthTemp = (itemWidth * 25 / 26);

        if (growLand == null) {
            Bitmap bitmapTemp = BitmapFactory.decodeResource(getResources(), R.drawable.land1);
            growLand = Bitmap.createScaledBitmap(bitmapTemp, itemWidthTemp, itemHeightTemp, true);
            bitmapTemp.recycle();
        }
        if (cantPlantLand == null) {
            Bitmap bitmapTemp = BitmapFactory.decodeResource(getResources(), R.drawable.land2);
            cantPlantLand = Bitmap.createScaledBitmap(bitmapTemp, itemWidthTemp, itemHeightTemp, true);
            bitmapTemp.recycle();
        }
        if (matureLand == null) {
            Bitmap bitmapTemp = BitmapFactory.decodeResource(getResources(), R.drawable.ncly_yx_t_3);
            matureLand = Bitmap.createScaledBitmap(bitmapTemp, itemWidthTemp, itemHeightTemp, true);
            bitmapTemp.recycle();
        }
        canvas.drawBitmap(landBg, 0, offsetHeight, paint);

        // Item views are sized and placed only once; later frames just redraw the bitmaps.
        if(!isDrawItemB){
            isDrawItemB = true;
            for (FarmLandPoint farmLandPoint : pointFS) {

                if(itemViews.size()==0)
                    break;
                try {
                    // These locals shadow the fields: 60% of the plot width and 120% of its
                    // height, 220x241 for a 367x201 plot.
                    int itemWidth = (int) (this.itemWidth * 0.6);
                    int itemHeight = (int) (this.itemHeight * 1.2);
                    // The position is used as the list index, so a missing view throws and the
                    // catch skips only that plot.
                    FarmItemView itemView = itemViews.get(farmLandPoint.postion);
                    float x = farmLandPoint.point.x - itemWidth / 2;
                    float y = farmLandPoint.point.y - (itemHeight * 0.7f);
                    itemView.setX(x);
                    // Lifted by 70% of the view height, by 20% of the plot height and by
                    // offsetHeight; x centres the view on the plot, so 387 minus 110 gives 277.
                    itemView.setY(y-offsetHeight-(this.itemHeight*0.2f));
                    itemView.setItemHeight(itemHeight);
                    LogUtils.showLog("View","farmLandPoint.point.x="+farmLandPoint.point.x);
                    itemView.setTopViewXY(farmLandPoint.point.x-UI.dip2px(20),y,true);
                    ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                    layoutParams.width = itemWidth;
                    layoutParams.height = itemHeight;
                    itemView.setLayoutParams(layoutParams);
                    final ImageView img = itemView.findViewById(com.hc.ncdfs.R.id.img);
                    ViewGroup.LayoutParams imgParams = img.getLayoutParams();
                    // The image is square at the view's width, except on plot 8, where its width
                    // is 80% of that.
                    imgParams.height = itemWidth;
                    if(farmLandPoint.postion==8)
                        imgParams.width = (int) (itemWidth*0.8f);
                    else
                        imgParams.width = itemWidth;
                    img.setLayoutParams(imgParams);
                    itemView.startTopViewAnim();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        for (FarmLandPoint farmLandPoint : pointFS) {
            float l = farmLandPoint.rectF.left;
            // Status 0 draws the unplantable land, status 3 the mature land, and any other status
            // the growing land.
            if(((getBean(farmLandPoint.postion)).getStatus()==0))
                canvas.drawBitmap(cantPlantLand, l, farmLandPoint.rectF.top, paint);
            else if(((getBean(farmLandPoint.postion)).getStatus()==3)){
                    canvas.drawBitmap(matureLand, l, farmLandPoint.rectF.top, paint);
            }else  {
                canvas.drawBitmap(growLand, l, farmLandPoint.rectF.top, paint);
            }

        }


        // The interface is handed to every item on each frame, so a later setFarmInterface reaches
        // them on the next draw.
        for (FarmItemView itemView : itemViews) {
            itemView.setFarmInterface(farmInterface);
        }
    }
    /**
     * Linear search; returns null when the list is unset or no bean has that position.
     */
    private FarmItemBean getBean(int postion){
        if(farmItemBeanslist!=null)
            for (FarmItemBean farmItemBean : farmItemBeanslist) {
                if(farmItemBean.getPostion()==postion)
                    return farmItemBean;
            }
        return null;
    }

    /**
     * Applies the same speed-up time to every item in the planted state.
     */
    public void rainJiasu(int time){
        for(FarmItemView itemView:itemViews){
            if(itemView.farmstate==FarmItemView.CANPLANT_HAVEPLANT)
                itemView.jiasu(time);
        }
    }

    /**
     * Matches by reference and, unlike showHoldCoinAnim, applies to every match.
     */
    public void jiasu(FarmItemBean farmItemBean,int time){
        for(FarmItemView itemView:itemViews){
            if(itemView.farmItemBean==farmItemBean){
                itemView.jiasu(time);
            }
        }
    }



    private int getJiasuji(){
        return 1;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // managerView becomes available here, so setFarmData and the drawing code depend on
        // inflation having finished.
        initMangerView();
    }

    /**
     * True when any bound item has status 2 while its timer isn't running; items without a bean
     * are skipped.
     */
    public boolean shouldResetViewFromNet() {
        if(itemViews!=null){
            for (FarmItemView itemView : itemViews) {
                if(itemView.farmItemBean == null)
                    continue;
                if(itemView.farmItemBean.getStatus()==2){
                    if (!itemView.isTimering()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Set on every item view while drawing; this view itself calls only openFarm, passing the
     * flagged bean and its plot.
     */
    public interface FarmInterface {
         void planting(FarmItemBean farmItemBean);
         void holdCoin(FarmItemBean farmItemBean);
         void jiasuji(FarmItemBean farmItemBean);
         void changeState(FarmItemBean farmItemBean);
         void changeLocalState(FarmItemBean farmItemBean);
         void landErr(FarmItemBean farmItemBean);
         void openFarm(FarmItemBean farmItemBean, FarmLandPoint farmLandPoint);
    }

    /**
     * A fixed permutation of 0 to 8, for example 0 maps to 6 and 5 maps to 0; any other value
     * gives -1.
     */
    private int getPostion(int p){
        switch (p){
            case 0:
                return 6;
            case 1:
                return 7;
            case 2:
                return 3;
            case 3:
                return 8;
            case 4:
                return 4;
            case 5:
                return 0;
            case 6:
                return 5;
            case 7:
                return 1;
            case 8:
                return 2;
        }
        return -1;
    }

    /**
     * Stays 0 until the first frame with data computes it.
     */
    int offsetHeight = 0;
    /**
     * Shared by all the bitmap drawing.
     */
    Paint paint = new Paint();

}
