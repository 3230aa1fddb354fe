/*
 * Displays one farm plot driven by a FarmItemBean. Bean status 0 to 3 chooses a farmstate, the
 * images on the plot and on a floating top view, and which FarmInterface callback a tap sends. The
 * FarmItemTopView comes from outside through setTopView and is placed with setTopViewXY.
 * initTopClick dereferences it unless the state is NO_PLANT, so setTopView must come before
 * setFarmItemBean. While a crop grows, an RxJava one-second interval counts down to the bean's
 * maturity time, measured against FarmUtils' server clock. It writes progress to SpManager and, at
 * maturity, notifies EventBus and the interface.
 */
package com.jy.nongchang;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jy.common.Tools;
import com.jy.game.R;
import com.jy.game.bean.FarmItemBean;
import com.jy.game.utils.LogUtils;
import com.jy.game.utils.TimeUtil;
import com.jy.nongchang.event.PlantComplementEvent;
import com.jy.utils.cache.SpManager;
import com.jy.utils.call.NoDoubleClick;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.EventBus;

public class FarmItemView extends RelativeLayout {
    /**
     * Values held in farmstate; setFarmItemBean maps bean status 1, 0, 2 and 3 to these four in
     * that order.
     */
    public static final int CANPLANT = 1;
    public static final int NO_PLANT = 2;
    public static final int CANPLANT_HAVEPLANT = 3;
    private static final int COMPLEMENT_PLANT = 4;

    public FarmItemView(Context context) {
        super(context);
        init();
    }
    public void setShowNoPlantT(boolean showNoPlantT) {
        isShowNoPlantT = showNoPlantT;
    }
    FarmlandView.FarmInterface farmInterface;
    public void setFarmInterface(FarmlandView.FarmInterface farmInterface) {
        this.farmInterface = farmInterface;
    }
    public RectF rectF;

    public void setRectF(RectF rectF) {
        this.rectF = rectF;
    }
    public FarmItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FarmItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    private int postion;
    FarmItemBean farmItemBean;
    /**
     * Taken from getShowZhishipai only for status 0; the other handled statuses clear it.
     */
    public boolean isShowNoPlantT;

    ImageView gongju;
    public ImageView img;
    TextView timer;
    Disposable disposable;
    /**
     * Starts as NO_PLANT and keeps its previous value when the bean's status is outside 0 to 3.
     */
    public int farmstate = NO_PLANT;
    View dachongzi=null;

    private void init() {
        setClipChildren(false);
        View view = LayoutInflater.from(getContext()).inflate(R.layout.farm_item_view, null);
        addView(view);
        gongju = findViewById(R.id.gongju);
        img = view.findViewById(com.hc.ncdfs.R.id.img);
        timer = findViewById(com.hc.ncdfs.R.id.timer);
        dachongzi=findViewById(R.id.dachongzi);
    }


    /**
     * Applies a bean in a fixed order: changeState sets the state visuals, setPlantType then sets
     * the plot images and may overwrite what changeState chose, and initTopClick binds the taps.
     * Exceptions from changeState are swallowed, so the later steps still run.
     */
    public void setFarmItemBean(FarmItemBean farmItemBean) {
        this.farmItemBean = farmItemBean;
        if (farmItemBean.getStatus() == 1)//可种植
         {
            farmstate = CANPLANT;
            setShowNoPlantT(false);
        } else if (farmItemBean.getStatus() == 0) {//不可种植
            setShowNoPlantT(farmItemBean.getShowZhishipai());
            farmstate = NO_PLANT;
        } else if (farmItemBean.getStatus() == 2) {//种植中
            setShowNoPlantT(false);
            farmstate = CANPLANT_HAVEPLANT;
        } else if (farmItemBean.getStatus() == 3) {//已成熟
            setShowNoPlantT(false);
            farmstate = COMPLEMENT_PLANT;
        }
        // Undoes an earlier NO_PLANT hide; changeState hides it again if the new state is
        // NO_PLANT.
        if (topView != null)
            topView.setVisibility(VISIBLE);

        try {
            changeState(farmstate);
        } catch (Exception e) {

        }

        setPlantType();
        initTopClick();

        // A mature plot with a land error is drawn as a frozen growing plot. changeState starts
        // the countdown, stopTimer disposes it straight away, and the bug overlay and shachongji
        // icon replace the coin. farmstate stays COMPLEMENT_PLANT, so a tap on the plot still
        // reaches landErr through initTopClick.
        if(farmItemBean.getLandErr()&&farmItemBean.getStatus() == 3)
        {
            changeState(CANPLANT_HAVEPLANT);
            setPlantType();
            stopTimer();
            dachongzi.setVisibility(VISIBLE);
            topView.setImageResource(R.drawable.shachongji);
            topView.setOnClickListener(new NoDoubleClick() {
                @Override
                public void noDoubleCall(View view) {
                    farmInterface.landErr(farmItemBean);
                }
            });
        }else
        {
            dachongzi.setVisibility(GONE);
        }
    }

    /**
     * Measures with UNSPECIFIED specs, so the result is the height the content asks for with no
     * parent limit; it also replaces the view's stored measured size.
     */
    public int getViewHeight(View view) {
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(w, h);
        // 得到测量高度
        return view.getMeasuredHeight();
    }

    FarmItemTopView topView;
    public FarmItemTopView getTopView() {
        return topView;
    }

    /**
     * The plot itself reacts only when mature, sending landErr or holdCoin. The top view sends
     * holdCoin when mature, planting when plantable and jiasuji while growing. NO_PLANT sets no
     * listener, so any earlier one stays, though changeState hides the top view in that state.
     */
    private void initTopClick() {
        setOnClickListener(new NoDoubleClick() {
            @Override
            public void noDoubleCall(View view) {
                if (farmstate == COMPLEMENT_PLANT) {
                    try {
                        if(farmItemBean.getLandErr())
                        {
                            farmInterface.landErr(farmItemBean);
                        }else
                        {
                            farmInterface.holdCoin(farmItemBean);
                        }

                    } catch (Exception e) {
                    }
                }
            }
        });
        if (farmstate == COMPLEMENT_PLANT) {
            topView.setOnClickListener(new NoDoubleClick() {
                @Override
                public void noDoubleCall(View view) {
                    farmInterface.holdCoin(farmItemBean);
                }
            });
        } else if (farmstate == CANPLANT) {
            topView.setOnClickListener(new NoDoubleClick() {
                @Override
                public void noDoubleCall(View view) {
                    farmInterface.planting(farmItemBean);


                }
            });


        } else if (farmstate == NO_PLANT) {
        } else if (farmstate == CANPLANT_HAVEPLANT) {
            topView.setOnClickListener(new NoDoubleClick() {
                @Override
                public void noDoubleCall(View view) {

                    farmInterface.jiasuji(farmItemBean);
                }
            });
        }
    }


    private PointF plantTipTopPoint =new PointF();
    /**
     * Picks the plot image by the bean's getPostion index from one of three FarmUtils arrays: seed
     * for status 0 and 1, growing for 2, mature for 3. Only status 2 and above show the plot
     * image. For status 1 the seed image moves to the bobbing top view, re-placed at
     * plantTipTopPoint.
     */
    private void setPlantType() {
        if(farmItemBean!=null) {
            if (farmItemBean.getStatus() == 1 || farmItemBean.getStatus() == 0) {
                img.setImageResource(FarmUtils.Companion.getInstance().getRes_zhongzhi()[farmItemBean.getPostion()]);

            } else if (farmItemBean.getStatus() == 2) {
                img.setImageResource(FarmUtils.Companion.getInstance().getRes_chengzhang()[farmItemBean.getPostion()]);

            } else if (farmItemBean.getStatus() == 3) {
                img.setImageResource(FarmUtils.Companion.getInstance().getRes_chengshu()[farmItemBean.getPostion()]);
            }
        }

        if (farmItemBean.getStatus() > 1) {
            img.setVisibility(VISIBLE);
        } else {
            img.setVisibility(GONE);
            if (farmItemBean.getStatus() == 1) {
                if (topView != null){
                    topView.stopAnim();}
                setTopViewXY(plantTipTopPoint.x,this.plantTipTopPoint.y,false);
                if (topView != null) {
                    topView.startAnim();

                    topView.setImageResource(FarmUtils.Companion.getInstance().getRes_zhongzhi()[farmItemBean.getPostion()]);
                }
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the countdown so ticks are no longer delivered to a detached view.
        if (disposable != null)
            disposable.dispose();
    }

    public void startTopViewAnim() {
        topView.startAnim();
    }

    /**
     * Growing sets the shuihu icon, restarts the bobbing and calls setPlant, which starts the
     * countdown. NO_PLANT hides both images, CANPLANT hides the plot image and bobs the top view,
     * and mature switches the icon to jinbi. Every state except growing stops the timer.
     */
    private void changeState(int state) {
        if (state == CANPLANT_HAVEPLANT) {
            topView.setImageResource(R.drawable.shuihu);
            img.setVisibility(GONE);
            topView.setVisibility(VISIBLE);
            topView.stopAnim();
            setTopViewXY(plantTipTopPoint.x,plantTipTopPoint.y,false);
            topView.startAnim();
            setPlant();


        } else if (state == NO_PLANT) {
            topView.setVisibility(GONE);
            img.setVisibility(GONE);

            stopTimer();
        } else if (state == CANPLANT) {
            img.setVisibility(GONE);
            topView.setVisibility(VISIBLE);
            topView.stopAnim();
            setTopViewXY(plantTipTopPoint.x,plantTipTopPoint.y,false);
            topView.startAnim();

            stopTimer();

        } else if (state == COMPLEMENT_PLANT) {
            topView.setImageResource(R.drawable.jinbi);

            stopTimer();

        }

    }

    /**
     * Hides the countdown text and disposes the interval; a repeated dispose has no further
     * effect.
     */
    private void stopTimer() {
        if (timer != null)
            timer.setVisibility(GONE);
        if (disposable != null)
            disposable.dispose();
    }

    /**
     * Disposes any running interval before initSecond and startTimer, so two intervals never
     * advance the same counter.
     */
    public void setPlant() {
        img.setImageResource(FarmUtils.Companion.getInstance().getRes_zhongzhi()[farmItemBean.getPostion()]);

        img.setVisibility(VISIBLE);
        topView.setImageResource(R.drawable.shuihu);

        timer.setVisibility(VISIBLE);

        if (disposable != null)
            disposable.dispose();
        initSecond();
        startTimer();
    }

    /**
     * Ticks since initSecond reset it. Each tick increments it, and the server check can rewind
     * it; shengyu below is totalTime minus this count.
     */
    AtomicInteger second = new AtomicInteger(0);
    int totalTime=0,shengyu=0;

    /**
     * Set by the first saveTime and reused for every later key, including the completion flag.
     */
    String today;

    /**
     * Emits once immediately and then every second, and ticks are handled on the main thread.
     * second is incremented before the subtraction, so with totalTime 3 the text shows 2, then 1,
     * and the third tick reaches 0 and triggers the server check.
     */
    void startTimer() {
        disposable = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                               @Override
                               public void accept(Long aLong) throws Exception {
                                   shengyu=totalTime-second.incrementAndGet();
                                   timering=true;
                                   if(shengyu>0){
                                       String time= TimeUtil.Companion.getInstance().FormatRunTime(shengyu);
                                       timer.setText(time);

                                       // When initSecond parsed, totalTime is at least 3, so the
                                       // first tick always lands here and sets today before the
                                       // completion branch needs it.
                                       saveTime(shengyu);
                                   }else{

                                       // Local counting can drift, so the server clock decides
                                       // here. If maturity is still ahead, second is rewound so
                                       // that the remaining time is s, and counting goes on. For
                                       // example, c = -4500 ms gives s = 4.
                                       SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                       // A parse failure throws out of accept. RxJava routes it to
                                       // the error consumer below, which ends the subscription and
                                       // only prints the stack trace.
                                       Date date=format.parse(farmItemBean.getMaturity_time());
                                       long c=FarmUtils.Companion.getInstance().currentServerTime()-date.getTime();
                                       LogUtils.showMsg("View","c="+c+"   "+format.format(new Date(FarmUtils.Companion.getInstance().currentServerTime()))+"  "+farmItemBean.getMaturity_time()) ;

                                       if(c<0){
                                           long s=c*-1/1000;
                                           // The next tick increments second before subtracting,
                                           // so it shows s minus 1; with s = 4 the display resumes
                                           // at 3.
                                           second.set(totalTime - (int)s);
                                       }else{
                                           timering=false;
                                           // On maturity the event carries the crop name and the
                                           // interface refreshes the plot. The interval is then
                                           // disposed from inside its own tick, and the _last flag
                                           // is set to 1; saveTime resets it to 0.
                                           PlantComplementEvent  event=new PlantComplementEvent();
                                           event.name=farmItemBean.getName();
                                           EventBus.getDefault().post(event);
                                           timer.setVisibility(GONE);
                                           farmInterface.changeState(farmItemBean);
                                           disposable.dispose();
                                           SpManager.save(today+"_"+farmItemBean.getPostion()+"_last",1);

                                       }
                                   }

                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.printStackTrace();
                            }
                        });
    }
public boolean timering=false;

    public boolean isTimering() {
        return timering;
    }


    /**
     * Resets the tick count and sets totalTime to the whole seconds from server time to maturity,
     * floored at 3. For example, 90.7 s ahead gives 90, and a past time gives 3. If the string
     * does not parse, totalTime keeps its old value.
     */
    private void initSecond() {
        second.set(0);
        try {
            SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sdFormat.parse(farmItemBean.getMaturity_time());
            long secondsLeft = (date.getTime() - FarmUtils.Companion.getInstance().currentServerTime()) / 1000;
            int c =(int)secondsLeft;
            totalTime = c < 3 ? 3 : c;
        } catch (Exception e) {
        }
    }

    /**
     * Keys combine the day and the plot index. It writes the remaining seconds, the wall-clock
     * time of the write and a _last flag of 0. On the first tick of a run it also writes the
     * _start time.
     */
    private void saveTime(int shengyu) {
        if (today == null) {
            today = Tools.INSTANCE.today();
        }
        if (second.get() == 1) {
            SpManager.save(today +"_"+ farmItemBean.getPostion() +"_start", System.currentTimeMillis());
        }
        SpManager.save(today +"_"+ farmItemBean.getPostion(), shengyu);
        SpManager.save(today +"_"+ farmItemBean.getPostion() + "_lastTime", System.currentTimeMillis());
        SpManager.save(today +"_"+ farmItemBean.getPostion() + "_last", 0);
    }

    /**
     * Disposes the running interval and compares server time with the bean's current maturity
     * time. At or past it, the bean becomes status 3 and goes to changeLocalState; otherwise
     * totalTime is recomputed and a new interval starts. A parse error is swallowed and leaves the
     * timer stopped.
     */
    public void jiasu(int seconds) {
        try {
            if (disposable != null)
                disposable.dispose();

            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = format.parse(farmItemBean.getMaturity_time());
            long c = FarmUtils.Companion.getInstance().currentServerTime();
            FarmUtils.Companion.getInstance().showTime(c);
            LogUtils.showMsg("View", "tttime= "+farmItemBean.getMaturity_time());
            if (c - date.getTime() >= 0) {//到时间了
                farmItemBean.setStatus(3);
                timer.setVisibility(GONE);
                farmInterface.changeLocalState(farmItemBean);
            } else {
                initSecond();

                startTimer();
            }

        } catch (Exception e) {

        }
        LogUtils.showMsg("View", "jiasu after second=" + second.get());
    }

    public void setTopView(FarmItemTopView topView) {
        this.topView = topView;
    }

    /**
     * Only CANPLANT and NO_PLANT are reapplied, so moving a growing plot does not restart its
     * countdown.
     */
    private void initState() {

        if (farmstate == CANPLANT) {

            changeState(CANPLANT);
        } else if (farmstate == NO_PLANT) {
            changeState(NO_PLANT);
        }

    }
    public void setItemHeight(int itemHeight) {
        this.itemHeight = itemHeight;
    }

    int itemHeight;
    /**
     * While the stored anchor x is still 0, the call records x and y as plantTipTopPoint; after
     * that the anchor stays fixed. Plantable and unplantable plots put the top view at the anchor
     * lowered by itemHeight/6. Other states use the passed x and raise it by itemHeight/4 from the
     * anchor y. With itemHeight 300 these offsets are +50 and -75 pixels; before setItemHeight
     * both are 0.
     */
    public void setTopViewXY(float x, float y,boolean invalidate) {
        Log.e("View",x+"  "+y);
        if(plantTipTopPoint.x==0){
            LogUtils.showMsg("View", "before x=" + x+"  postion="+postion);
            LogUtils.showMsg("View", "after x=" + x+"  postion="+postion);

            this.plantTipTopPoint.x=x;
            this.plantTipTopPoint.y=y;
        }

        if (farmstate == NO_PLANT || farmstate == CANPLANT) {
            topView.setX(this.plantTipTopPoint.x);
            topView.setY(this.plantTipTopPoint.y+itemHeight/6);
        } else {
            topView.setX(x);
            topView.setY(this.plantTipTopPoint.y-itemHeight/4);
        }

        // changeState calls this with false, because initState calls changeState again and true
        // would recurse.
        if(invalidate)
            initState();
    }

}
