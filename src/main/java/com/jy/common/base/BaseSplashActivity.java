/*
 * Splash screen base that chooses between a cold start and a hot open, based on an intent extra. A
 * cold start records first-install and first-open events and starts analytics, location, ad, CPA
 * and receiver setup. It then either runs the ad timer or moves on to getMainClass. A hot open
 * skips that setup and only decides whether to finish. startMainPage is the single exit and starts
 * the main page once; finish also fetches a config for logged-in cold starts.
 */
package com.jy.common.base;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.raltelin.ad.ADPageUtils;
import com.raltelin.ad.AdStatusManager;
import com.raltelin.ad.AdUtils;
import com.jy.common.BaseApplication;
import com.jy.common.InitCommonData;
import com.jy.common.location.LocationTool;
import com.jy.common.receiver.ApkReceiverManager;
import com.jy.utils.cache.CacheKeys;
import com.jy.utils.cache.CacheManager;
import com.jy.utils.cache.SpManager;
import com.jy.utils.cpa.CpaManager;
import com.jy.utils.um.Report;
import com.jy.utils.um.UmengManager;
import com.jy.utils.utils.LogUtils;
import com.zz.lib.ZZSNC;

public abstract class BaseSplashActivity extends BaseActivity {
    private static final String TAG = "---开屏---";

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Counts down the ad timer in seconds; startTime resets it to 3.
     */
    private int delayTime = 3;

    private boolean isStop = false;
    /**
     * Starting from 3, the first tick at 1 s leaves 2 and reposts, and the second at 2 s leaves 1.
     * The main page therefore opens about 2 seconds after startTime, unless stopTime has set
     * isStop.
     */
    private Runnable timerRun = new Runnable() {
        @Override
        public void run() {
            delayTime--;

            if (delayTime > 1) {
                handler.postDelayed(timerRun, 1000);
            } else {
                handler.removeCallbacksAndMessages(null);
                if (!isStop) {
                    startMainPage();
                }
            }
        }
    };

    public abstract Class<?> getMainClass();

    public abstract ViewGroup adViewGroup();

    public abstract int adResId();

    public abstract void openYonghuxieyi(boolean isAllow);


    public abstract String getSmAppId();


    public void requestPermission() {
        ContextCompat.checkSelfPermission(mActivity, Manifest.permission.READ_PHONE_STATE);
    }

    public void afterPermission() {
        // Hot opens skip every SDK and analytics step and only choose between the ad timer and
        // startMainPage.
        if (is_hot_open) {
            boolean showAd = isShowAd();
            boolean adPrepare = loadStaticAd();
            if (showAd && adPrepare) {
                startTime();
            } else {
                startMainPage();
            }
            return;
        }
        // The persisted flag is cleared before the isInstall check, so the install event is
        // attempted at most once per install.
        boolean is_first_install = SpManager.getBoolean("is_first_install", true);
        if (is_first_install) {
            SpManager.save("is_first_install", false);
            if (ADPageUtils.isInstall()) {
                BaseApplication.point("install");
            }
        }

        UmengManager.init();
        LocationTool.start();
        try {
            AdUtils.initSDK();
        } catch (Exception e) {
            e.printStackTrace();
        }
        AdUtils.fetchAdInfos();
        AdUtils.updateUserStatus();
        CpaManager.initCpaData();
        ZZSNC.onPermissionResult();
        ApkReceiverManager.registerReceiver();

        // The first ever open skips the ad and goes straight to the main page.
        boolean isFirstOpen = SpManager.getBoolean("is_first_open", true);
        if (isFirstOpen) {
            SpManager.save("is_first_open", false);
            Report.onEvent("new-startapp", "用户安装后第一次启动游戏时触发事件");
            startMainPage();
        } else {
            Report.onEvent("startapp", "用户非第一启动游戏时触发事件");
            //判断广告预加载情况
            boolean showAd = isShowAd();
            boolean adPrepare = loadStaticAd();
            if (showAd && adPrepare) {
                //广告展示中
                startTime();
            } else {
                startMainPage();
            }
        }

        // Saved only after the page switch has begun, marking that the cold-start setup has run.
        SpManager.save(CacheKeys.app_is_already_inited, true);

        //请求和广告相关数据

        AdStatusManager.fetchData();
        InitCommonData.fetchCoolTime(getPackageName());

        doOtherTaskAfterPermission();
    }

    public void doOtherTaskAfterPermission() {
    }

    private void loadDadi() {
    }

    private boolean loadStaticAd() {
        AdUtils.getAdByAdPosition("kaiping");
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Sets isStop and clears the handler so a pending tick can't open the main page after this
        // activity is gone.
        stopTime();
    }

    /**
     * Read from the CacheKeys.is_hot_open intent extra in onCreate; defaults to false.
     */
    boolean is_hot_open = false;

    private void stopTime() {
        LogUtils.showLog(TAG, "---stopTime---");
        isStop = true;
        handler.removeCallbacksAndMessages(null);
    }

    private void startTime() {
        LogUtils.showLog(TAG, "---startTime---");
        delayTime = 3;
        handler.postDelayed(timerRun, 1000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            is_hot_open = getIntent().getBooleanExtra(CacheKeys.is_hot_open, false);
        }
        // If the splash isn't the task root on a cold start, it closes without running setup, but
        // finish still runs its token check.
        if (!isTaskRoot() && !is_hot_open) {
            finish();
            return;
        }
        afterPermission();
    }

    @Override
    public void finish() {
        super.finish();
        // Applies to every cold-start finish, including the early non-root one, and only when a
        // token is cached.
        if (!is_hot_open) {
            String token = CacheManager.getToken();
            if (!TextUtils.isEmpty(token)) {
                InitCommonData.getXScreenConfig();
            }
        }
    }

    /**
     * startMainPage is synchronized and checks this flag, so the main page can't start twice when
     * the timer and another path both reach it. A hot open only finishes, which returns to the
     * activity below, and leaves the flag set.
     */
    private volatile boolean isFirstJump = true;

    //在合适的时机启动主页面

    private synchronized void startMainPage() {
        if (isFirstJump) {
            if (is_hot_open) {
                finish();
            } else {
                Intent intent = new Intent(mActivity, getMainClass());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                isFirstJump = false;
            }
        }
    }

    /**
     * Defaults to false; subclasses override it to allow the splash ad.
     */
    public boolean isShowAd() {
        return false;
    }
}
