/*
 * Base Application that does process-wide setup in onCreate. It passes the debug flag to
 * CommonHost, starts MMKV and runs the subclass A4 SDK hook. It then stores itself in a static
 * field and runs init, which sets up analytics, the shared OkGo HTTP client, toasts, popups and
 * RxJava before handing off to initOtherTask. Subclasses supply keys, names and flags through the
 * abstract getters. The static pointStart, loginPoint and point methods build the same device and
 * app JSON payload and upload it as a typed event.
 */
package com.jy.common;

import android.app.Application;
import android.os.Build;
import android.view.Gravity;

import com.raltelin.CommonHost;
import com.raltelin.ad.ADPageUtils;
import com.raltelin.apiad.utils.HTTP;
import com.jy.common.net.HeaderInterceptor;
import com.jy.common.tool.AppListCollectTool;
import com.jy.utils.AppGlobals;
import com.jy.utils.cache.CacheManager;
import com.jy.utils.cache.SpManager;
import com.jy.utils.um.Report;
import com.jy.utils.um.UmengManager;
import com.jy.utils.utils.PhoneUtils;
import com.lxj.xpopup.XPopupManager;
import com.lzy.okgo.OkGo;
import com.mxl.toast.ToastTool.IToastStyle;
import com.mxl.toast.ToastTool.ToastUtils2;
import com.tencent.mmkv.MMKV;
import com.zz.lib.ZZSNC;

import io.reactivex.Scheduler;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONObject;

public abstract class BaseApplication extends Application {

    /**
     * Null until onCreate assigns it after initA4SDK returns, so code running inside initA4SDK
     * can't reach the instance through getBaseApplication.
     */
    private static BaseApplication baseApplication;

    public static BaseApplication getBaseApplication() {
        return baseApplication;
    }

    public abstract String getAppVersion();

    public abstract String getUmengKey();

    //微信 appid
    public abstract String getWeixinAppId();

    //微信 appsecret
    public abstract String getWeixinAppSecret();

    public abstract String getAppName();

    public abstract int getAppVersionCode();

    /**
     * Passed to CacheManager.updateDatuWidth during init.
     */
    public abstract int getDawuWidth();

    public abstract boolean isDebug();

    /**
     * Saved under the tongji_channel preference key during init.
     */
    public abstract String getTongjiChannel();

    public abstract boolean toutiaoFenbao();

    public abstract void initA4SDK();

    /**
     * Called last in init, after the HTTP client, toast, popup and RxJava setup, so subclass tasks
     * can use them.
     */
    public abstract void initOtherTask();


    /**
     * Process-wide guard for pointStart. It is cleared only after the start payload is built
     * without an exception, so a failed attempt is retried on the next call.
     */
    private static volatile boolean isFirstOpenApp = true;


    @Override
    public void onCreate() {
        super.onCreate();
        CommonHost.isDebug(isDebug());
        MMKV.initialize(this);
        // An exception from the subclass SDK hook is printed and swallowed so the rest of startup
        // still runs.
        try {
            initA4SDK();
        }catch (Exception e){
            e.printStackTrace();
        }
        baseApplication = this;
        init();
    }

    private void init() {
        UmengManager.init(this, getUmengKey(), getWeixinAppId(), getWeixinAppSecret());
        CacheManager.updateDatuWidth(getDawuWidth());
        SpManager.save("tongji_channel", getTongjiChannel());
        ZZSNC.onApplicationCreate(BaseApplication.this);

        //网络控制参数
        OkGo.getInstance().init(this);
        // Replaces the default OkGo client. Connect, read and write each give up after 10 seconds.
        // HeaderInterceptor runs before the logging interceptor because application interceptors
        // run in the order they were added.
        OkHttpClient okHttpClient =
                new OkHttpClient.Builder()
                        .connectTimeout(10, TimeUnit.SECONDS)
                        .readTimeout(10, TimeUnit.SECONDS)
                        .writeTimeout(10, TimeUnit.SECONDS)
                        .addInterceptor(new HeaderInterceptor())
                        .addInterceptor(HeaderInterceptor.getLogInger())
                        .build();

        OkGo.getInstance().setOkHttpClient(okHttpClient);

        //Toast
        ToastUtils2.init(this, new MyIToastStyle());

        //XPopUp
        XPopupManager.getInstance().registerManager(this);
        XPopupManager.getInstance().setCanShow(true);
        // Popup failures are forwarded to Report instead of being thrown.
        XPopupManager.getInstance().setErrLisener(new XPopupManager.ErrLisener() {
            @Override
            public void err(Exception e) {
                Report.reportError(e);
            }
        });

        try {
            HashMap<String, String> params = new HashMap<>();
        } catch (Exception e) {
            Report.reportError(e);
        }
        // Errors RxJava can't deliver to a subscriber land here instead of being rethrown on the
        // current thread. Only their localized message is reported, so the stack trace is dropped.
        RxJavaPlugins.setErrorHandler(new Consumer<Throwable>() {
            @Override
            public void accept(Throwable e) throws Exception {
                Report.reportError(e.getLocalizedMessage());
            }
        });
        // Replaces the IO scheduler with a bounded pool. This only takes effect if Schedulers has
        // not been initialized yet, because RxJava applies the hook when it creates its IO
        // scheduler.
        RxJavaPlugins.setInitIoSchedulerHandler(new Function<Callable<Scheduler>, Scheduler>() {
            @Override
            public Scheduler apply(Callable<Scheduler> callable) throws Exception {
                int cores = Runtime.getRuntime().availableProcessors();
                // Example with 4 cores: 8 core threads, up to 40 threads, a queue of 40 waiting
                // tasks, and extra idle threads dropped after 1 second. Once all 40 threads are
                // busy and 40 tasks are waiting, DiscardPolicy silently drops any further task.
                ThreadPoolExecutor customIo = new ThreadPoolExecutor(cores * 2, cores * 10, 1L, TimeUnit.SECONDS, new LinkedBlockingQueue<>(cores * 10), new ThreadPoolExecutor.DiscardPolicy());
                return Schedulers.from(customIo);
            }
        });
        initOtherTask();
    }

    //启动点
    public static void pointStart() {
        if (!isFirstOpenApp) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ad_page", "");
            jsonObject.put("ad_source", "");
            jsonObject.put("ad_type", "");
            jsonObject.put("appid", "");
            jsonObject.put("ad_id", "");//广告id

            jsonObject.put("member_id", CacheManager.getUserId());
            jsonObject.put("system", "android");
            jsonObject.put("system_version", Build.VERSION.RELEASE);
            jsonObject.put("manufacturer", Build.BRAND);
            jsonObject.put("model", Build.MODEL);
            jsonObject.put("imei", PhoneUtils.getIMEI());
            jsonObject.put("channel", PhoneUtils.getChannel());
            jsonObject.put("package", AppGlobals.getApplication().getPackageName());
            jsonObject.put("app_version", getBaseApplication().getAppVersion());

            // The start event is uploaded only when ADPageUtils.isStart allows it, but the flag is
            // cleared and app list collection starts either way.
            if (ADPageUtils.isStart()) {
                HTTP.uploadOwnPoint(jsonObject, "start");
            }
            isFirstOpenApp = false;
            AppListCollectTool.init();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loginPoint() {
        // The flag is persisted, so the check survives restarts. It is cleared before the
        // ADPageUtils.isLogin check, so if that check is false on the first login, the login event
        // is never sent later.
        boolean is_first_login = SpManager.getBoolean("is_first_login", true);
        if (!is_first_login) {
            return;
        }
        SpManager.save("is_first_login", false);
        if (ADPageUtils.isLogin()) {
            point("login");
        }
    }

    /**
     * Builds the same payload as pointStart, with the ad fields left empty, and uploads it under
     * the given type with no once-only guard. JSON or upload exceptions are only printed.
     */
    public static void point(String type) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("ad_page", "");
            jsonObject.put("ad_source", "");
            jsonObject.put("ad_type", "");
            jsonObject.put("appid", "");
            jsonObject.put("ad_id", "");//广告id

            jsonObject.put("member_id", CacheManager.getUserId());
            jsonObject.put("system", "android");
            jsonObject.put("system_version", Build.VERSION.RELEASE);
            jsonObject.put("manufacturer", Build.BRAND);
            jsonObject.put("model", Build.MODEL);
            jsonObject.put("imei", PhoneUtils.getIMEI());
            jsonObject.put("channel", PhoneUtils.getChannel());
            jsonObject.put("package", AppGlobals.getApplication().getPackageName());
            jsonObject.put("app_version", getBaseApplication().getAppVersion());

            HTTP.uploadOwnPoint(jsonObject, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fixed toast look: right and bottom padding mirror left and top, at most three lines,
     * centered with no offset.
     */
    private static class MyIToastStyle implements IToastStyle {

        @Override
        public int getPaddingLeft() {
            return 10;
        }

        @Override
        public int getPaddingRight() {
            return getPaddingLeft();
        }

        @Override
        public int getPaddingTop() {
            return 8;
        }

        @Override
        public int getPaddingBottom() {
            return getPaddingTop();
        }

        @Override
        public int getMaxLines() {
            return 3;
        }

        @Override
        public int getZ() {
            return 30;
        }

        @Override
        public float getTextSize() {
            return 15.0F;
        }

        @Override
        public int getCornerRadius() {
            return 6;
        }

        /**
         * ARGB value; the 0xEE alpha gives nearly opaque white text.
         */
        @Override
        public int getTextColor() {
            return 0xEEFFFFFF;
        }

        /**
         * The 0x88 alpha gives a half-transparent black background.
         */
        @Override
        public int getBackgroundColor() {
            return 0x88000000;
        }

        @Override
        public int getGravity() {
            return Gravity.CENTER;
        }

        @Override
        public int getXOffset() {
            return 0;
        }

        @Override
        public int getYOffset() {
            return 0;
        }
    }
}
