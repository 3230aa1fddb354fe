/*
 * Displays one large-image ad inside a caller-supplied container, backed by the shared
 * CyDatuManager. The constructor registers this object with the manager and starts a request whose
 * result comes back through success or error. In success, a ChenYingDatuView is built and filled,
 * and the container is shown only while hide() has not been called; the returned flag tells the
 * manager whether this object consumed the ad. In error, the optional Call listener's noAd is
 * reached only while showing is still wanted. hide() clears the listener, empties the container
 * and unregisters, so later deliveries skip this object.
 */
package com.raltelin.apiad.datu;

import android.app.Activity;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.raltelin.apiad.datu.cy.CyDatuManager;
import com.raltelin.apiad.resp.ChenyingDatuResp;
import com.raltelin.apiad.view.ad.ChenYingDatuView;
import com.jy.utils.utils.PhoneUtils;

import org.json.JSONObject;

public class DatuChenying implements CyDatuManager.Call {
    public static final String TAG = "--晨莹大图广告---";
    private Activity activity;
    private String userId;
    private String appid;
    private ViewGroup viewGroup;
    private String adId;
    private Call mCall;
    /**
     * Starts true and is cleared only by hide(); it decides container visibility in success,
     * success's return value, and whether error reaches mCall.
     */
    private boolean isNeedShow = true;

    public DatuChenying(Activity act, ViewGroup viewGroup, String userId, String appid, String adId) {
        this.activity = act;
        this.viewGroup = viewGroup;
        this.appid = appid;
        this.adId = adId;
        this.userId = userId;
        // Passing true for backAfterLoad makes the manager call back success or error here once
        // the response is handled; the plan id is "0" because no plan is known before an ad
        // arrives.
        CyDatuManager.getInstance().loadAd(pointCountJson("0"), adId, this, true);
    }

    public void hide() {
        try {
            // The listener is dropped first, so an error arriving during or after hiding cannot
            // trigger noAd.
            this.mCall = null;
            viewGroup.removeAllViews();
            viewGroup.setVisibility(View.INVISIBLE);
            isNeedShow = false;
            // Once unregistered, the manager's delivery loop no longer offers ads to this object.
            CyDatuManager.getInstance().unRegister(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean success(ChenyingDatuResp.DataBeanX.DataBean dataBean) {
        //请求成功
        String planId = dataBean.getId();
        //埋点
        JSONObject json = pointCountJson(planId);
        ChenYingDatuView chenYingDatuView = new ChenYingDatuView(activity);
        //展示广告
        chenYingDatuView.showAd(viewGroup, dataBean, json);
        // With isNeedShow false the container is GONE and false is returned, so the manager keeps
        // the ad and offers it to the next listener.
        if (isNeedShow) {
            viewGroup.setVisibility(View.VISIBLE);
        } else {
            viewGroup.setVisibility(View.GONE);
        }
        return isNeedShow;
    }

    @Override
    public void error(String msg) {
        //请求失败
        Log.i(TAG, "error: " + msg);
        // Until setCall is used, a failed request is only logged.
        if (isNeedShow && mCall != null) {
            mCall.noAd();
        }
    }

    /**
     * Builds a fresh tracking object on each call; if a put throws, the fields written so far are
     * still returned.
     */
    private JSONObject pointCountJson(String planId) {
        JSONObject pointJson = new JSONObject();
        try {
            //广告位置
            pointJson.put("ad_page", "datu");
            //广告来源
            pointJson.put("ad_source", "chenying");
            //广告类型
            pointJson.put("ad_type", "datu");
            //广告位置appid
            pointJson.put("appid", appid);
            //广告位置ID
            pointJson.put("ad_id", adId);
            //计划id
            pointJson.put("plan_id", planId);
            //数据所属人
            pointJson.put("member_id", userId);
            pointJson.put("system", "android");
            pointJson.put("system_version", Build.VERSION.RELEASE);
            pointJson.put("manufacturer", Build.BRAND);
            pointJson.put("model", Build.MODEL);
            pointJson.put("imei", PhoneUtils.getIMEI());
            pointJson.put("channel", PhoneUtils.getChannel());
            pointJson.put("package", PhoneUtils.getApplicationId());
            pointJson.put("app_version", PhoneUtils.getAppVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pointJson;
    }

    public void setCall(Call call) {
        this.mCall = call;
    }

    public interface Call {
        void noAd();
    }
}
