/*
 * Runs the farm home screen: a nine-plot grid held in data, plus the bag, order, box, cloud and
 * turntable widgets around it. Each network action goes through the http helper with a success and
 * an error callback, and success handlers write the server result into FarmUtils.instance before
 * updating views or reloading. loadFarmData rebuilds data through initFarmDataPostion, which
 * replaces entries by index, so initData must seed nine placeholders first. yunduoManager and
 * boxManager exist only after initUI, and the null-safe calls in loadMyBagData skip the cloud and
 * box updates until then. The activity registers with FarmUtils for speed and coin changes and
 * with a minute-tick receiver, and removes all three in onDestroy.
 */
package com.jy.nongchang

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.jy.common.BaseApplication
import com.jy.common.Tools
import com.jy.common.base.AppManager
import com.jy.common.base.BaseActivity
import com.jy.common.event.TokenInvalidEvent
import com.jy.common.ext.http
import com.jy.common.ext.httpLoading
import com.jy.common.ext.noDoubleClick
import com.jy.common.ext.showToast
import com.jy.common.ext.visible
import com.jy.common.ext.gone
import com.jy.common.view.SingleLineZoomTextView
import com.jy.game.R
import com.jy.game.bean.FarmItemBean
import com.jy.game.net.ApiHttp
import com.jy.game.ui.LoginActivity
import com.jy.game.utils.AnimUtil
import com.jy.game.utils.UpdateTools
import com.jy.nongchang.bean.BoxResp
import com.jy.nongchang.bean.HavingResp
import com.jy.nongchang.bean.MyLandsResp
import com.jy.nongchang.bean.OrderResp
import com.jy.nongchang.bean.SeeVideoSendSpeedResp
import com.jy.nongchang.dialog.AcceleratorsDialog
import com.jy.nongchang.dialog.CongratulationsDialog
import com.jy.nongchang.dialog.OrderMoneyDialog
import com.jy.nongchang.dialog.OrderTipsDialog
import com.jy.nongchang.dialog.SeedPrizeDialog
import com.jy.nongchang.dialog.ShouhuoDialog
import com.jy.nongchang.dialog.TurntableDialog
import com.jy.nongchang.event.PlantComplementEvent
import com.jy.nongchang.event.ShowGuideViewCash
import com.jy.nongchang.view.BaoxiangView
import com.jy.nongchang.view.GuidViewTool
import com.jy.utils.cache.CacheManager
import com.jy.utils.cache.SpManager
import com.jy.utils.um.Report
import com.jy.utils.utils.UI
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements SpeedChangeInterface and CoinChangeInterface so FarmUtils can call changeSpeed and
 * changeCoin; both registrations are made in initData and undone in onDestroy.
 */
class MainActivity : BaseActivity(), SpeedChangeInterface, CoinChangeInterface {
    /**
     * The nine plots in grid order, index equal to postion. The 9 is only a capacity, so the list
     * starts empty, and initFarmDataPostion's data[i] = ... assignments would throw
     * IndexOutOfBoundsException unless initData has already added nine placeholders.
     */
    val data = ArrayList<FarmItemBean>(9)
    private var isNeedShowBanner = false
    var timerReceiver: TimerBroadCast? = null
    /**
     * Makes changeSpeed start the breathing effect on the speed label only once.
     */
    var breathFlag = false
    /**
     * Set by the first rotateAnim call, which is the only place the shake layout is made visible.
     */
    var isInitY = false
    var disposable: Disposable? = null
    var isLandDataSuccess = false
    var lastPlayTime = 0L

    /**
     * Receives ACTION_TIME_TICK, registered in initUI, which the system sends once a minute, so a
     * change of date is noticed within about a minute of midnight.
     */
    class TimerBroadCast(val mainActivity: MainActivity) : BroadcastReceiver() {
        /**
         * Empty until the first tick, so the first tick after registration only records today's
         * date and never reloads the bag.
         */
        var lastDay: String = ""
        override fun onReceive(context: Context?, intent: Intent?) {
            mainActivity.apply {
                // Reload the bag once the date has changed since the last tick
                if (!TextUtils.isEmpty(lastDay) && Tools.today() != lastDay) {
                    loadMyBagData(TimerReceiveCallback)
                }
                // Rewritten on every tick, so each change of day triggers exactly one bag reload.
                lastDay = Tools.today()
            }
        }
    }




    override fun layoutId(): Int {
        return R.layout.main_activity
    }


    /**
     * Sets up in order: reports one of two events depending on whether the user id is even or odd,
     * seeds the grid, wires the farm view and buttons, then starts the order, farm and bag loads.
     */
    override fun initData() {
        try {
            // toLong throws on a non-numeric cached id; the empty catch then skips only the report
            // and setup carries on.
            var id = CacheManager.getUserId().toLong()
            if (id % 2 == 0L) {
                Report.onEvent("ou", "每天首次启动时，划分的奇偶用户群体，分别上传到对应的埋点，每天只在首次启动的时候统计一次")
            } else {
                Report.onEvent("ji", "每天首次启动时，划分的奇偶用户群体，分别上传到对应的埋点，每天只在首次启动的时候统计一次")
            }
        } catch (e: Exception) {
        }

        BaseApplication.pointStart()
        //初始化九宫格数据
        for (i in 0 until 9) {
            var itemData = getItemData(0, i)
            var has = 0
            // Only the first placeholder shows the sign, so before server data arrives the sign
            // sits on plot 0.
            if (i == 0) has = 1
            itemData.showZhishipai = (has == 1)
            data.add(itemData)
        }

        findViewById<FarmlandView>(R.id.framView).setFarmInterface(FarmInterfaceListener(this@MainActivity))

        UI.breathView(findViewById(R.id.yunduojiasu))

        findViewById<ImageView>(R.id.yunduojiasu).setOnClickListener(YunduoClickListener(this@MainActivity))

        FarmUtils.instance.registerSpeedChange(this)

        initBtnClick()

        initOrderData()

        // false routes the result through setFarmData, the first full bind of the grid, rather
        // than redrawing plots one by one.
        loadFarmData(false)

        loadMyBagData(EmptyBooleanCallback)

        Handler(
            Looper.getMainLooper()
        ).postDelayed(ToastRunnable, 3000)

        // API 12 to 18 get hide-navigation and fullscreen; API 19 and later also get
        // IMMERSIVE_STICKY, so bars shown by a swipe hide again by themselves; API 11 and below
        // get no flags.
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            var decorView = this.window.decorView
            decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            var decorView = window.decorView
            var uiOptions =
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            decorView.systemUiVisibility = uiOptions
        }

        //修改statusbar颜色
        resetStatusBarColor()
        findViewById<TextView>(R.id.shakehb).noDoubleClick(FuliClick)

        FarmUtils.instance.registerCoin(this)

        getExtraFarmRules()
    }

    /**
     * Called at startup and again after each successful harvest; results go to
     * ExtraFarmRulesCallback and ExtraFarmRulesErrorCallback.
     */
    private fun getExtraFarmRules() {
        http(this, { extraFarmRulesRequest() },
            ExtraFarmRulesCallback,
            ExtraFarmRulesErrorCallback)
    }

    private val rotateAngle = 15f
    private var rotateAnim: ObjectAnimator? = null
    /**
     * Wobbles the shake layout: thirteen keyframes 0, +15, 0, -15 repeated three times and back to
     * 0, over 1800 ms, so each of the twelve steps takes 150 ms and it ends upright.
     */
    fun rotateAnim() {
        if (!isInitY) {
            findViewById<LinearLayout>(R.id.shakehblayout).visible()
            isInitY = true
        }
        // Cancelling the previous animator first keeps two animators from driving the same
        // rotation property at once.
        rotateAnim?.cancel()
        val animRotate = PropertyValuesHolder.ofFloat(
            "rotation", 0f, rotateAngle, 0f, -rotateAngle,
            0f, rotateAngle, 0f, -rotateAngle, 0f, rotateAngle, 0f, -rotateAngle,
            0f
        )
        this.rotateAnim = ObjectAnimator.ofPropertyValuesHolder(
            findViewById<LinearLayout>(R.id.shakehblayout), animRotate
        ).setDuration(1800)
        rotateAnim?.addListener(RotateAnimListener())
        rotateAnim?.start()
    }

    private fun startShake() {
        try {

            if (FarmUtils.instance.landsResp?.task_withdraw_amount != null) {
                if (FarmUtils.instance.landsResp != null) {
                    FarmUtils.instance.landsResp!!.task_withdraw_amount?.let {
                        it.toFloat()
                    }

                }
            }
        } catch (e: java.lang.Exception) {

        }
    }

    /**
     * Success goes to YunduojiasuRequestCallback; a failed request shows the throwable's message
     * as a toast.
     */
    fun yunduojiasuRequest() {
        http(this, yunduojiasuCall(),
            YunduojiasuRequestCallback(this), {
                showToast(this, it.message)
            })
    }

    /**
     * Wraps block in LandDataCallback so the caller receives the lands response; errors go to
     * LandDataErrorCallback and block is not called from here.
     */
    fun getLandData(block: (MyLandsResp) -> Unit) {
        http(this, landDataCall(), LandDataCallback(block), LandDataErrorCallback)
    }


    /**
     * Precondition: farmItemBean must not be null; the !! in the argument list throws before http
     * is called, so no request goes out.
     */
    fun useSpeedProp(farmItemBean: FarmItemBean?) {
        http(
            this, speedPropCall(
                farmItemBean
            ), UseSpeedPropCallback(this, farmItemBean!!), {
                showToast(this, it.message)
            }
        )
    }

    /**
     * A null bean is ignored. On success the plot's status becomes 1 with the harvest stored,
     * coins and fruits are credited locally, and a coin animates from the plot to the changku
     * icon; on an unsuccessful response or a failed request the farm is reloaded to resync.
     */
    fun harvest(farmItemBean: FarmItemBean?) {
        if (farmItemBean != null) {
            http(
                this, harvestCall(this, farmItemBean),
                {
                    if (it.success()) {
                        //土地种子奖励
                        Report.onEvent("tudizhongzijiangli", "种子成熟，用户点击种子收获奖励，统计收获奖励的数据")

                        // Credits the local totals right away instead of waiting for a bag reload.
                        FarmUtils.instance.addCoin(farmItemBean.currency_bonus)
                        FarmUtils.instance.addFruits(farmItemBean)

                        // Status 1 is the same value openLand gives a newly unlocked plot, and
                        // changeData redraws the plot from it.
                        farmItemBean.status = 1
                        farmItemBean.harvest = it.data
                        findViewById<FarmlandView>(R.id.framView).changeData(farmItemBean)

                        findViewById<FarmlandView>(R.id.framView).showHoldCoinAnim(farmItemBean)

                        AnimUtil().addGoin(
                            findViewById<ImageView>(R.id.changku),
                            findViewById<FarmlandView>(R.id.framView).getItemView(
                                farmItemBean
                            ),
                            findViewById(R.id.root),
                            FarmUtils.instance.getImageSrc(farmItemBean.type)
                        )

                        // While the guide is active the ShouhuoDialog is skipped; if the guide is
                        // at step 4 it points at the duihuanshangdian view instead.
                        if (GuidViewTool.getInstance().isShowed()) {
                            //引导下，显示第四步
                            if (GuidViewTool.getInstance().showStep4()) {
                                GuidViewTool.getInstance().showGuideCash(
                                    findViewById(R.id.duihuanshangdian),
                                    findViewById(R.id.duihuanshangdian),
                                    this@MainActivity, 1
                                )
                            }
                        } else {
                            Tools.showCommonDialog(
                                mActivity,
                                ShouhuoDialog(
                                    mActivity,
                                    farmItemBean,
                                    ShouhuoDialogCallback
                                )
                            )
                        }

                        getExtraFarmRules()
                    } else {
                        //土地种子奖励
                        Report.onEvent("tudizhongzijianglishibai", "网络异常或者别的异常原因，用户收获奖励时失败")

                        // Both failure paths reload with isRefreshUI true and showAnim false, so
                        // the plots are redrawn in place from server data with no growth
                        // animation.
                        loadFarmData(true, false)
                    }
                }, {
                    showToast(this, it.message)
                    //土地种子奖励
                    Report.onEvent("tudizhongzijianglishibai", "网络异常或者别的异常原因，用户收获奖励时失败")

                    loadFarmData(true, false)
                })
        }
    }

    /**
     * Stopping the wobble and setting rotation back to 0 keeps the layout from staying tilted
     * mid-swing when the screen comes back.
     */
    override fun onPause() {
        super.onPause()
        disposable?.dispose()
        rotateAnim?.cancel()
        findViewById<LinearLayout>(R.id.shakehblayout).rotation = 0f
    }

    /**
     * A null bean is ignored; results go to MaturityCallback and MaturityErrorCallback.
     */
    fun maturity(farmItemBean: FarmItemBean?) {
        if (farmItemBean != null) {
            http(
                this, maturityCall(
                    this,
                    farmItemBean
                ), MaturityCallback(this, farmItemBean), MaturityErrorCallback
            )
        }
    }


    /**
     * farm_type goes both into the request and into FarmingSuccess, so the success handler knows
     * which action ran.
     */
    fun farming(farmItemBean: FarmItemBean, farm_type: String) {
        http(
            this, farmingCall(
                farmItemBean,
                farm_type
            ), FarmingSuccess(
                this, farmItemBean, farm_type
            ), {
                showToast(this, it.message)
            }
        )
    }

    /**
     * Called by EventBus on the main thread for each posted SeeVideoSendSpeedResp and by onResume
     * directly; it only rereads the cached lands response and fetches nothing. Shows the completed
     * label once memberRedNum reaches dailyRedNum, otherwise a count such as 3/5; a non-numeric
     * dailyRedNum makes toInt throw and the catch leaves the label unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun notifyDakaProgress(seeVideoSendSpeedResp: SeeVideoSendSpeedResp) {
        if (FarmUtils.instance.landsResp != null) {
            try {
                if (FarmUtils.instance.landsResp!!.red_target_info.memberRedNum >= FarmUtils.instance.landsResp!!.red_target_info.dailyRedNum.toInt()) {
                    findViewById<SingleLineZoomTextView>(R.id.tv_daka_pb).text = "已完成"
                } else {
                    findViewById<SingleLineZoomTextView>(R.id.tv_daka_pb).text =
                        "${FarmUtils.instance.landsResp!!.red_target_info.memberRedNum}/${FarmUtils.instance.landsResp!!.red_target_info.dailyRedNum}"
                }
            } catch (e: Exception) {

            }
        }

    }


    /**
     * Fetches the bag, stores it in FarmUtils and drives the cloud and box widgets from it; block
     * gets true only for a successful response and false for an unsuccessful response or a failed
     * request.
     */
    @Suppress("UNCHECKED_CAST")
    fun loadMyBagData(block: (Boolean) -> Unit) {
        http(this, bagCall(), {
            if (it.success()) {
                yunduoManager?.totalTimes = it.data.cloud_jiange
                FarmUtils.instance.apply {
                    initbagResp(it.data)
                }
                // The label shows cloud_prop_second divided by 60, the reduction in minutes.
                findViewById<TextView>(R.id.yunduojiasulibel).text = "立减" + it.data.cloud_prop_second / 60 + "分钟"
                UI.breathView(findViewById<TextView>(R.id.yunduojiasulibel))

                // Any clouds left run the countdown check; none cancels it.
                if (it.data.cloud_num > 0) {
                    yunduoManager?.checkDaojishi()
                } else {
                    yunduoManager?.cancle()
                }

                // A null fly_box leaves the box widget as it was.
                it.data.fly_box?.apply {
                    if (this.is_receive == 0) {  //下次领取时间
                        // can_receive_time is scaled by 1000 as a Long before being handed to the
                        // countdown, so the product cannot overflow Int.
                        boxManager?.nextTime = this.can_receive_time * 1000L
                        boxManager?.daojishi()
                    } else if (this.is_receive == 2) {  //可领取
                        findViewById<BaoxiangView>(R.id.baoxiangmanager).start()
                    } else if (this.is_receive == 1) {  //已经领取完所有
                        findViewById<BaoxiangView>(R.id.baoxiangmanager).stop()
                    }
                }

            }
            // Runs after the view updates, so a caller given true already finds the bag stored in
            // FarmUtils.
            block(it.success())
        }, {
            block.invoke(false)
            showToast(this, it.message)
        })
    }

    fun loadHeadImg() {
    }

    /**
     * Checks coins locally before asking the server: too few opens the JINBIBUZHU
     * AcceleratorsDialog and returns. If myBag or farmItemBean is null the !! throws, the catch
     * swallows it and the check is skipped; a null bean then sends no request either.
     */
    fun openLand(farmItemBean: FarmItemBean?, farmLandPoint: FarmlandView.FarmLandPoint?) {
        try {
            if (FarmUtils.instance.myBag!!.currency_num < farmItemBean!!.price) {
                Report.onEvent("jinbibuzutudi", "用户解锁土地时，提示金币不足，统计通过该行为触发金币不足弹窗的用户\n")
                Tools.showCommonDialog(
                    this,
                    AcceleratorsDialog(AcceleratorsDialog.JINBIBUZHU, this, JinbibuzhuDialogCallback)
                )
                return
            }
        } catch (e: Exception) {

        }

        if (farmItemBean != null) {
            http(this, unlockLandCall(farmItemBean),
                {
                    if (it.success()) {
                        Report.onEvent("tudijiesuochenggong", "用户成功解锁土地\n")
                        // Deducts the price from the local coin total so it matches without a bag
                        // reload.
                        FarmUtils.instance.subtract(farmItemBean.price)
                        farmItemBean.showZhishipai = false
                        farmItemBean.status = 1
                        // Every type except ZHU and JI gets can_get_seed 1 on unlocking; those two
                        // get 0.
                        farmItemBean.can_get_seed = if (farmItemBean.type != FarmUtils.ZHU && farmItemBean.type != FarmUtils.JI) 1 else 0
                        findViewById<FarmlandView>(R.id.framView).changeData(farmItemBean)
                        findViewById<FarmlandView>(R.id.framView).changeNextShowZhishiPai(farmItemBean)
                    } else {
                        showToast(this, it.message)
                    }
                }, {
                    showToast(this, it.message)
                })
        }


    }

    /**
     * isRefreshUI false is the first bind through setFarmData; true redraws existing plot views,
     * with the growth animation when showAnim is true (the default) or directly. Either way data
     * is rebuilt from the response first and the response is cached in FarmUtils, where
     * notifyDakaProgress reads it; errors go to IgnoreException.
     */
    fun loadFarmData(isRefreshUI: Boolean, showAnim: Boolean = true) {
        http(this, farmDataCall(), {
            if (it.success()) {
                FarmUtils.instance.saveCurrentServerTime(it.data.service_time)
                if (isRefreshUI) {
                    initFarmDataPostion(it.data)
                    for (farmData in data) {
                        if (showAnim) {
                            plantGrewAnim(farmData)
                            // continue skips the direct changeData because plantGrewAnim applies
                            // the data itself when its animation ends.
                            continue
                        }
                        findViewById<FarmlandView>(R.id.framView).changeData(farmData)
                    }
                } else {
                    initFarmDataPostion(it.data)
                    setFarmData(it.data)
                }
                FarmUtils.instance.setMyLands(it.data)
                // Same label rule as notifyDakaProgress, applied to the fresh response.
                if (it.data.red_target_info.memberRedNum >= it.data.red_target_info.dailyRedNum.toInt()) {
                    findViewById<SingleLineZoomTextView>(R.id.tv_daka_pb).text = "已完成"
                } else {
                    findViewById<SingleLineZoomTextView>(R.id.tv_daka_pb).text =
                        "${it.data.red_target_info.memberRedNum}/${it.data.red_target_info.dailyRedNum}"
                }
                try {
                    // Only a non-null amount that parses to a nonzero float is shown, e.g. "1.5"
                    // gives 1.5元; text that does not parse throws and is swallowed, leaving the
                    // label unchanged.
                    if (it.data.task_withdraw_amount != null && it.data.task_withdraw_amount.toFloat() != 0f) {
                        findViewById<TextView>(R.id.shakehb).text = it.data.task_withdraw_amount + "元"
                        startShake()
                    }
                } catch (e: Exception) {
                }
                refreshBannerLayout(it.data.banner_switch)
            }
        }, IgnoreException)
    }

    /**
     * Plays the growth animation and applies the new data when it ends, unless the plot is at
     * status 2. Status is read from the bean the plot view holds, not from farmData; for status 2
     * the data is applied only when the speed-up tip's animator ends.
     */
    fun plantGrewAnim(farmData: FarmItemBean) {
        AnimUtil().startgrethAnim(
            findViewById<RelativeLayout>(R.id.root),
            findViewById<FarmlandView>(R.id.framView).getItemViewByPostion(farmData.postion)
        ) {
            if (findViewById<FarmlandView>(R.id.framView).getItemView(farmData).farmItemBean.status != 2) {
                findViewById<FarmlandView>(R.id.framView).changeData(farmData)
            }
        }
        val itemView = findViewById<FarmlandView>(R.id.framView).getItemView(farmData)
        if (itemView.farmItemBean.status == 2) {
            // Hide the top view while the speed-up tip plays, then restore it
            val topView = itemView.topView
            // Hiding the top view keeps it from overlapping the tip; onAnimationEnd shows it
            // again.
            topView.gone()
            findViewById<FarmlandView>(R.id.framView).showJasuTips(itemView, object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator?) {
                    super.onAnimationEnd(animation)
                    topView.visible()
                    findViewById<FarmlandView>(R.id.framView).changeData(farmData)
                }
            }, true)
        }
    }

    /**
     * A null response does nothing. Otherwise the whole grid goes to the farm view, and 1 second
     * later, if the guide is active and at step 1, the guide is shown on plot 0.
     */
    private fun setFarmData(landsResp: MyLandsResp?) {
        if (landsResp != null) {
            findViewById<FarmlandView>(R.id.framView).setFarmData(data)
            findViewById<FarmlandView>(R.id.framView).postDelayed({
                if (GuidViewTool.getInstance().isShowed() && GuidViewTool.getInstance().showStep1()) {
                    val itemView = findViewById<FarmlandView>(R.id.framView).getItemViewByPostion(0)
                    GuidViewTool.getInstance().showGuide2(itemView, itemView.topView, mActivity, 1)
                }
            }, 1000)
        }
    }

    // Assigns each land its fixed grid position and crop type
    fun initFarmDataPostion(landsResp: MyLandsResp?) {
        // A null response leaves the grid unchanged.
        if (landsResp != null) {
            // land_1 to land_9 map to positions 0 to 8 in order, each with a fixed type whatever
            // the server sent, e.g. land_8 becomes position 7 with type JI.
            landsResp.land_1.postion = 0
            landsResp.land_1.type = FarmUtils.YUMI
            data[0] = landsResp.land_1
            landsResp.land_2.type = FarmUtils.TUDOU
            landsResp.land_2.postion = 1
            data[1] = landsResp.land_2
            landsResp.land_3.type = FarmUtils.XIHONGSHI
            landsResp.land_3.postion = 2
            data[2] = landsResp.land_3
            landsResp.land_4.type = FarmUtils.PINGGUO
            landsResp.land_4.postion = 3
            data[3] = landsResp.land_4
            landsResp.land_5.type = FarmUtils.XIANGJIAO
            landsResp.land_5.postion = 4
            data[4] = landsResp.land_5
            landsResp.land_6.type = FarmUtils.XIGUA
            landsResp.land_6.postion = 5
            data[5] = landsResp.land_6
            landsResp.land_7.postion = 6
            landsResp.land_7.type = FarmUtils.PUTAO
            data[6] = landsResp.land_7
            landsResp.land_8.postion = 7
            landsResp.land_8.type = FarmUtils.JI
            data[7] = landsResp.land_8
            landsResp.land_9.type = FarmUtils.ZHU
            landsResp.land_9.postion = 8
            data[8] = landsResp.land_9
            // The first locked land shows the sign
            for (bean in data) {
                // Status 0 is treated as locked here; the loop breaks at the first such plot, so
                // no later locked plot gets the sign from this loop.
                if (bean.status == 0) {
                    bean.showZhishipai = true
                    break
                }
            }
            for (bean in data) {
                // Every plot gets an explicit landErr: true when whichLandErr returns a positive
                // value for its position, false otherwise.
                if (FarmUtils.instance.whichLandErr(bean.postion) > 0) {
                    bean.landErr = true
                    continue
                }
                bean.landErr = false
            }
        }
    }

    /**
     * The posted move runs after the current main-thread message, so framView's y is read later
     * than in onStart itself; changku is then placed 10 dp below framView's top.
     */
    override fun onStart() {
        super.onStart()
        findViewById<ImageView>(R.id.changku).postDelayed({
            findViewById<ImageView>(R.id.changku).y =
                findViewById<FarmlandView>(R.id.framView).y + UI.dip2px(10)
        }, 0)
    }

    /**
     * Reloads without animation only when the farm view says it needs a reset, and refreshes the
     * progress label from the cached lands response 2 seconds later.
     */
    override fun onResume() {
        super.onResume()
        if (findViewById<FarmlandView>(R.id.framView).shouldResetViewFromNet()) {
            loadFarmData(true, false)
        }
        AppManager.getAppManager().remove(this)
        loadHeadImg()
        Handler().postDelayed({
            notifyDakaProgress(SeeVideoSendSpeedResp(1))
        }, 2000)
        startShake()
    }

    private fun initBtnClick() {
        findViewById<ImageView>(R.id.lingjinbi).setOnClickListener(LingjinbiClickListener())
        findViewById<ImageView>(R.id.meirifuli).setOnClickListener(MeirifuliClickListener())
        findViewById<ImageView>(R.id.changku).setOnClickListener(ChangkuClickListener(this))
    }

    /**
     * A null order is ignored. A successful finish shows OrderMoneyDialog with the order level and
     * the returned order_bonus; an unsuccessful response shows nothing.
     */
    private fun finishOrder(data: OrderResp?) {
        if (data != null) {
            http(this, finishOrderCall(data), {
                if (it.success()) {
                    Tools.showCommonDialog(
                        this,
                        OrderMoneyDialog(
                            this,
                            "恭喜完成" + data.level + "级订单",
                            it.data.order_bonus,
                            FinishOrderDoneCallback
                        )
                    )
                }
            }, FinishOrderErrorCallback)
        }
    }

    /**
     * On success the order is stored in FarmUtils before block(true), so the caller reads the new
     * order; on a request error OrderDataErrorCallback runs and block is never called.
     */
    private fun loadOrderData(block: (Boolean) -> Unit) {
        http(this, orderCall(), {
            if (it.success()) {
                FarmUtils.instance.setOrderRespx(it.data)
                findViewById<Button>(R.id.orderBtn).text = "获得" + it.data.bonus + "元"
                block(true)
            } else {
                block(false)
            }
        }, OrderDataErrorCallback)
    }

    /**
     * Returns a zero-valued placeholder bean used to fill the grid before server data arrives.
     */
    fun getItemData(state: Int, postion: Int): FarmItemBean {
        return FarmItemBean(0, 0, 0, 0, "0", "0", "0", 0, 0, 0, 0, false, 0, 0, 0, 0, false, HavingResp(0,0))
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray,
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }


    override fun isRegisterEventBus(): Boolean {
        return true
    }


    /**
     * Builds yunduoManager and boxManager, wires the turntable, box, share and daka buttons,
     * starts the cooling-time and version checks, and registers the minute-tick receiver.
     */
    override fun initUI() {
        findViewById<ImageView>(R.id.zhuanpan).noDoubleClick({
            Report.onEvent("zhuyeclickzhuanpan", "主页_点击转盘\n")
            Report.onEvent("zhuanpanclick", "转盘_点击\n")
            fetchTurntableList()
        })
        // loadMyBagData later overwrites totalTimes with the bag's cloud_jiange.
        yunduoManager = YunduoManager(
            findViewById<ImageView>(R.id.yunduojiasu),
            findViewById<TextView>(R.id.daojishi),
            300,
            findViewById<ImageView>(R.id.quanchangjiasuview)
        )
        // Starts with nextTime 0; loadMyBagData and showBoxReward set the real next time.
        boxManager = BoxManager(findViewById<BaoxiangView>(R.id.baoxiangmanager), 0L)
        findViewById<BaoxiangView>(R.id.baoxiangmanager).noDoubleClick(BaoxiangClickListener(this))
        findViewById<ImageView>(R.id.share).noDoubleClick(YaoqingClick)

        findViewById<ImageView>(R.id.daka).noDoubleClick(DakaClick)

        getTime()

        checkVersion()

        val intentFilter = IntentFilter()
        intentFilter.addAction(Intent.ACTION_TIME_TICK)
        // Kept in timerReceiver so onDestroy can unregister it.
        timerReceiver = TimerBroadCast(this)
        registerReceiver(timerReceiver, intentFilter)

        findViewById<TextView>(R.id.userName).text="uid:${CacheManager.getUserId()}"

    }

    private fun shareWx() {
        Report.onEvent("shouWX", "点击首页每日任务分享朋友圈去完成按钮")
    }

    /**
     * Null until initUI runs; each use goes through ?., so calls made before then do nothing.
     */
    var yunduoManager: YunduoManager? = null

    private fun initOrderData() {
        // Preloads the order so the button shows its bonus before any tap.
        loadOrderData {}
        // Each tap loads the current order: a finished one is paid out (OrderMoneyDialog), otherwise its progress is shown.
        findViewById<Button>(R.id.orderBtn).noDoubleClick {
            loadOrderData { loaded ->
                val order = FarmUtils.instance.orderResp
                // Does nothing if the load failed or no order is cached.
                if (!loaded || order == null) return@loadOrderData
                if (FarmUtils.instance.checkOrderRespComplement(order)) finishOrder(order)
                else Tools.showCommonDialog(this, OrderTipsDialog(FarmUtils.instance.orderItems(), this))
            }
        }
    }




    /**
     * Picks the dialog by bonus_type: seed, speed or currency; any other type shows no dialog, but
     * the box is still stopped and rescheduled. A null response or null bonus does nothing.
     */
    fun showBoxReward(data: BoxResp?) {
        if (data != null && data.bonus != null) {
            when (data.bonus.bonus_type) {
                "seed" -> Tools.showCommonDialog(
                    mActivity,
                    SeedPrizeDialog(mActivity, data.bonus, BoxSeedPrizeCallback)
                )
                "speed" -> Tools.showCommonDialog(
                    mActivity,
                    CongratulationsDialog(
                        mActivity,
                        CongratulationsDialog.jiasuji,
                        data.bonus.bonus_num,
                        0,
                        BoxSpeedPrizeCallback
                    )
                )
                "currency" -> Tools.showCommonDialog(
                    mActivity,
                    CongratulationsDialog(
                        mActivity,
                        CongratulationsDialog.jinbi,
                        data.bonus.bonus_num, 0,
                        BoxCoinPrizeCallback
                    )
                )
            }

            findViewById<BaoxiangView>(R.id.baoxiangmanager).stop()
            // As in loadMyBagData: is_receive 1 means none left today, so no countdown to another box
            if (data.next_reward.is_receive != 1) {
                boxManager?.nextTime = data.next_reward.can_receive_time * 1000
                boxManager?.daojishi()
            }
        }
    }


    /**
     * Null until initUI; loadMyBagData and showBoxReward drive its countdown.
     */
    var boxManager: BoxManager? = null


    /**
     * Uses httpLoading rather than http; only a successful response opens TurntableDialog with the
     * list, and an unsuccessful response or a failure shows the message as a toast.
     */
    private fun fetchTurntableList() {
        httpLoading(this, turntableCall(),
            {
                if (it.success()) {
                    Tools.showCommonDialog(
                        mActivity,
                        TurntableDialog(mActivity, it.data, TurntableListCallback)
                    )
                } else {
                    showToast(this, it.message)
                }

            }, {
                it.printStackTrace()
                showToast(this, it.message)
            })
    }

    /**
     * Both subscribeOn and observeOn use the io scheduler, so CoolingTimeCallback and
     * CoolingTimeErrorCallback run off the main thread and must not touch views directly.
     */
    private fun getTime() {
        ApiHttp.api().getCoolingTime("com.hc.ncdfs")
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe(CoolingTimeCallback, CoolingTimeErrorCallback)
    }

    private fun checkVersion() {
        UpdateTools.checkUpdate(this, false)
    }


    /**
     * Runs on the main thread: clears the saved token, opens the login screen and finishes this
     * activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun tokenInvalidEvent(event: TokenInvalidEvent) {
        showToast(this, "登录失效，请重新登录")
        SpManager.save("token", "")
        LoginActivity.jump(mActivity)
        finish()
    }

    /**
     * Undoes registrations made in initData and initUI: the tick receiver and both FarmUtils
     * listeners.
     */
    override fun onDestroy() {
        super.onDestroy()
        rotateAnim?.cancel()
        if (timerReceiver != null) {
            unregisterReceiver(timerReceiver)
        }
        FarmUtils.instance.apply {
            unRegisterSpeedChange(this@MainActivity)
            unregisterCoinChange(this@MainActivity)
        }
    }

    private fun refreshBannerLayout(isShowBanner: Boolean = false) {
        isNeedShowBanner = isShowBanner
    }

    /**
     * Starts the breathing effect on the speed label the first time FarmUtils reports a speed
     * change; later calls leave it running.
     */
    override fun changeSpeed() {
        if (!breathFlag) {
            UI.breathView(findViewById<TextView>(R.id.lingjiasujilibel))
            breathFlag = true
        }
        FarmUtils.instance.myBag
    }


    /**
     * Only a negative coin change reloads the bag, with ChangeCoinCallback receiving the result;
     * gains are left to whoever added them.
     */
    override fun changeCoin(coin: Int, money: String?) {
        if (coin < 0) {
            loadMyBagData(ChangeCoinCallback)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showGuideViewCash(showGuideViewCash: ShowGuideViewCash) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun showPlantComplementEvent(showPlantComplementEvent: PlantComplementEvent) {
    }

}
