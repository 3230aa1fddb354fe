/*
 * Application subclass that stores itself as a shared instance, watches every activity through its
 * own lifecycle callbacks and acts as the video host. Resume and pause keep a count of foreground
 * activities. When that count reaches zero the time is recorded, and a resume more than 30 seconds
 * later reopens SplashActivity if the stored hot-start flag is on. playVideo reports success at
 * once, then asks the server for the reward and posts EventBus events.
 */
package com.jy.game

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import com.raltelin.CommonHost
import com.jy.common.BaseApplication
import com.jy.common.base.HoldPlayVideoInterface
import com.jy.common.base.LoadingInterface
import com.jy.game.net.ApiHttp
import com.jy.game.ui.SplashActivity
import com.jy.game.utils.Utils
import com.jy.nongchang.FarmUtils
import com.jy.nongchang.bean.SeeVideoGetGoldEvent
import com.jy.nongchang.bean.SeeVideoSendSpeedResp
import com.jy.utils.cache.CacheKeys
import com.jy.utils.cache.SpManager
import com.jy.utils.um.Report
import com.jy.utils.utils.LogUtils
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus
import java.util.ArrayList
import java.util.concurrent.TimeUnit

class MyApp : BaseApplication(), HoldPlayVideoInterface, Application.ActivityLifecycleCallbacks {

    companion object {
        var isShowToastNN = false

        var showGuideCash = false

        var isNewUser = false //新用户

        /**
         * Set in init, so it is ready once the Application object is constructed; reading it
         * before that throws UninitializedPropertyAccessException.
         */
        lateinit var instance: MyApp

    }

    init {
        instance = this
    }

    private val TAG = "---App---"
    var jumpDisposable: Disposable? = null  //退出应用的倒计时任务，回到前台时取消
    private var last_enter_background_time = 0L    //记录进入后台的时间

    /**
     * Set when the resumed-activity count drops to zero, and cleared on every resume after the
     * hot-start check has read it.
     */
    private var is_background = false
    private var activeCount = 0  //活动页数统计

    /**
     * Holds each activity that has resumed and not yet stopped, with no duplicates, because both
     * add and remove check contains first.
     */
    val activityList = ArrayList<Activity>()

    override fun initOtherTask() {
        Utils.init(instance)
        // Registering here makes the onActivity* methods below run for every activity.
        registerActivityLifecycleCallbacks(this)
    }

    override fun initA4SDK() {
        CommonHost.noBannerDatu = true
    }

    override fun onActivityStopped(activity: Activity) {
        if(activityList.contains(activity)){
            activityList.remove(activity)
        }
        activityList.size
    }

    // 每秒计数，超过60秒后退出应用
    private fun exitApp(){
        try{
            // interval emits 0, 1, 2… once a second, starting one second after subscription, so
            // the value first passes 60 at 61, about 62 seconds in, unless a resume has disposed
            // it.
            jumpDisposable = Observable.interval(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        if (it > 60) {
                            System.exit(1)
                        }
                    })
        }catch (e : Exception){
            e.printStackTrace()
        }
    }

    override fun onActivityPaused(activity: Activity) {
        // Clamping at zero stops unmatched pauses from driving the count negative. Moving from
        // activity A to B pauses A first (count 1 to 0, background marked), then resumes B (back
        // to 1), so the 30-second check keeps ordinary navigation from counting as a return.
        activeCount--
        if (activeCount <= 0) {
            activeCount = 0
            is_background = true
            // 移动到后台
            last_enter_background_time = System.currentTimeMillis()
        }
    }

    override fun onActivityResumed(activity: Activity) {
        if(activityList.contains(activity).not()){
            activityList.add(activity)
        }
        jumpDisposable?.dispose()
        LogUtils.showLog(TAG, "onActivityResumed ${activeCount} ${is_background} ${activity.javaClass.name}")
        // A missing is_hot_start entry reads as 0, which turns the splash relaunch off.
        if (is_background && SpManager.getInt("is_hot_start", 0) == 1) {
            // 30 * 1000 ms is 30 s. Paused at t and resumed at t + 45 s opens SplashActivity with
            // is_hot_open set; resumed at t + 10 s does nothing.
            if (System.currentTimeMillis() - last_enter_background_time > (30 * 1000)) {
                var intent = Intent(activity, SplashActivity::class.java)
                intent.putExtra(CacheKeys.is_hot_open,true)
                activity.startActivity(intent)
                LogUtils.showLog(TAG,"onActivityResumed p0.startActivity(intent) ${activity.javaClass.name}")
            }
        }
        is_background = false
        activeCount++
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun getUmengKey(): String {
        return "YOUR_UMENG_APP_KEY"
    }

    override fun getTongjiChannel(): String {
        return "asznm"
    }

    override fun getAppVersion(): String {
        return "1.0.0"
    }

    override fun getAppVersionCode(): Int {
        return 100
    }

    override fun getAppName(): String {
        return "农场大丰收"
    }

    override fun getWeixinAppId(): String {
        return "YOUR_WEIXIN_APP_ID"
    }

    override fun getWeixinAppSecret(): String {
        return "YOUR_WEIXIN_APP_SECRET"
    }

    override fun getDawuWidth(): Int {
        return 320
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun isDebug(): Boolean {
        return true
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun toutiaoFenbao(): Boolean {
        return false
    }

    /**
     * block receives true before the request is sent, so the caller never waits for the server; a
     * failed request is only logged and reported, with no second callback.
     */
    override fun playVideo(loading: LoadingInterface?, activity: Activity?, adPostion: String?, isFullVideo: Boolean?, block: ((noError: Boolean) -> Unit)?) {
        block?.invoke(true)
        ApiHttp.api().seeVideo(1).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    if(it.success()){
                        FarmUtils.instance.setDakaVideoNumber(it.data.red_target_info.memberRedNum)
                        EventBus.getDefault().post(SeeVideoSendSpeedResp(1))

                        EventBus.getDefault().post(SeeVideoGetGoldEvent(it.data.gold_num))
                    }
                },{
                    it.printStackTrace()
                    Report.reportError(it.localizedMessage)
                })
    }

}
