package com.raltelin.apiad.utils;

import android.os.Environment;
import android.text.TextUtils;

import com.jy.utils.AppGlobals;
import com.jy.utils.utils.ApkUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.FileCallback;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.raltelin.CommonHost;
import com.raltelin.ziyou_ad.utils.MD5Util;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import okhttp3.MediaType;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests of the API ads (OkGo; callbacks come on the main thread): JSON posts, tracker GETs,
 * point uploads and APK downloads.
 */
public class HTTP {
    /**
     * Where the ad points (request, exposure, click, close...) and the app's own points go.
     */
    public static final String count_url = CommonHost.host + "/api_v2/advert_events";
    /**
     * The body type of every post; upString sends the string unchanged with this type.
     */
    public static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public interface PostCallback {
        void error(Exception e);

        void callback(JSONObject json);
    }

    /**
     * The reply is ignored and a failure is not reported anywhere.
     */
    public static void post(String url, String json) {
        post(url, json, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
            }
        });
    }

    public static void post(String url, String json, StringCallback callback) {
        OkGo.<String>post(url).upString(json, JSON).execute(callback);
    }

    /**
     * The reply body is handed on as a JSON object; a failed request or a body that is no JSON
     * object goes to error.
     */
    public static void post(String url, String json, PostCallback callback) {
        post(url, json, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                JSONObject jsonObject;
                try {
                    // Valid JSON that is an array or a plain value also throws here and goes to
                    // error.
                    jsonObject = new JSONObject(response.body());
                } catch (JSONException e) {
                    callback.error(e);
                    return;
                }
                callback.callback(jsonObject);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                // The exception passed on holds only the status code and the URL; the reply body
                // is not read.
                callback.error(new Exception("HTTP " + response.code() + ": " + url));
            }
        });
    }

    public static void get(String url) {
        get(url, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
            }
        });
    }

    public static void get(String url, StringCallback callback) {
        // A null or empty URL is skipped without a request, so tracker lists may hold blanks.
        if (!TextUtils.isEmpty(url)) {
            OkGo.<String>get(url).execute(callback);
        }
    }

    /**
     * Calls each tracker URL once; the answers are not read.
     */
    public static void uploadUrls(List<String> urls) {
        // A null list means no trackers; null or empty entries are dropped by get.
        if (urls != null) {
            for (String url : urls) {
                get(url);
            }
        }
    }

    /**
     * Downloads the APK into Download/<package>/, then calls the finish-download and start-install
     * trackers and opens the installer.
     */
    public static void downloadApk(String url, List<String> finishTrackers, List<String> startInstallTrackers) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The APK lands in <external storage>/Download/<this app's package>/ as the MD5 of the URL
        // plus ".apk", so the same URL always maps to the same file.
        String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "Download"
                + File.separator + AppGlobals.getApplication().getPackageName() + File.separator;
        OkGo.<File>get(url).execute(new FileCallback(dir, MD5Util.getMD5(url) + ".apk") {
            @Override
            public void onSuccess(Response<File> response) {
                // Trackers fire only after a successful download, finish before start-install, and
                // both before the installer opens. A failed download reports nothing.
                uploadUrls(finishTrackers);
                uploadUrls(startInstallTrackers);
                ApkUtils.installApk(AppGlobals.getApplication(), response.body().getAbsolutePath());
            }
        });
    }

    /**
     * Sends one of the app's own points (start, install, login...) with its time.
     */
    public static void uploadOwnPoint(JSONObject json, String type) {
        try {
            // This changes the caller's object: ad_action, log_day and full_time are overwritten
            // on it.
            json.put("ad_action", type);
            // One Date feeds both fields, so log_day and full_time agree even across midnight.
            Date date = new Date();
            json.put("log_day", new SimpleDateFormat("yyyy-MM-dd").format(date));
            json.put("full_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date));
            post(count_url, json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
