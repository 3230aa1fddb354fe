/*
 * Lazily created singleton that fetches large-image ads, buffers them in a static list and hands
 * them to registered Call listeners. loadAd registers the caller, posts a "request" tracking event
 * and the ad request; on a status 0, ad_type 2 response with a non-empty list, the ads are
 * appended to the buffer. When backAfterLoad is true, backAdInfo then runs: the head ad is offered
 * to listeners in registration order until one returns true, and only then removed. With an empty
 * buffer, every listener gets error and a reload without delivery starts, reusing the last loadAd
 * tracking object and ad id.
 */
package com.raltelin.apiad.datu.cy;

import com.google.gson.Gson;
import com.raltelin.CommonHost;
import com.raltelin.apiad.resp.ChenyingDatuResp;
import com.raltelin.apiad.utils.HTTP;
import com.jy.utils.cache.CacheManager;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class CyDatuManager {
    private static CyDatuManager instance;
    /**
     * Registration order is delivery priority; loadAd's contains check keeps one entry per
     * listener.
     */
    private static List<Call> callList = new ArrayList<>();
    /**
     * Not keyed by ad id, so any registered listener can receive any buffered ad.
     */
    private static List<ChenyingDatuResp.DataBeanX.DataBean> adList = new ArrayList<>();
    /**
     * Both fields hold the last loadAd arguments, read only by the reload in backAdInfo.
     */
    private JSONObject pointJson;
    private String adId;

    public static CyDatuManager getInstance() {
        // The second null check inside the lock stops two racing first calls from each building an
        // instance.
        if (instance == null) {
            synchronized (CyDatuManager.class) {
                if (instance == null) {
                    instance = new CyDatuManager();
                }
            }
        }
        return instance;
    }

    public void unRegister(Call call) {
        if (call != null) {
            callList.remove(call);
        }
    }

    public void loadAd(JSONObject json, String adId, Call call, boolean backAfterLoad) {
        this.pointJson = json;
        this.adId = adId;
        // A null call is allowed; the reload path uses it to request without registering anyone.
        if (call != null && !callList.contains(call)) {
            callList.add(call);
        }
        JSONObject body = new JSONObject();
        try {
            body.put("userid", CacheManager.getChenyingUserId());
            body.put("gameType", adId);
            body.put("userType", 0);
            body.put("addressCode", CacheManager.getCityCode());
            body.put("ip", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // uploadPoint writes into the caller's own json object, so each event overwrites the
        // previous ad_action, message and time fields.
        uploadPoint(json, "request");
        HTTP.post(CommonHost.host + "/my/imgChanThirdBegin", body.toString(), new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {
                    Gson gson = new Gson();
                    ChenyingDatuResp resp = gson.fromJson(response.body(), ChenyingDatuResp.class);
                    // A non-zero status or an ad_type other than 2 adds nothing and sends no
                    // failure event; a null resp from an empty body, or malformed JSON, throws and
                    // lands in the catch.
                    if (resp.getStatus() == 0) {
                        if (resp.getData().getAd_type() == 2) {
                            //大图
                            List<ChenyingDatuResp.DataBeanX.DataBean> list = resp.getData().getData();
                            if (list != null && list.size() > 0) {
                                //请求成功
                                uploadPoint(json, "request_success");
                                adList.addAll(list);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    uploadPoint(json, "request_failed", "没有请求到数据");
                }
                // Runs after both the success path and the catch, so registered listeners hear
                // back either way.
                if (backAfterLoad) {
                    backAdInfo();
                }
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                //请求失败
                uploadPoint(json, "request_failed", "加载失败");
                if (backAfterLoad) {
                    backAdInfo();
                }
            }
        });
    }

    /**
     * Stamps the action, message, day and full timestamp into the given object and posts it to
     * HTTP.count_url; both time fields come from one Date, so they agree.
     */
    private void uploadPoint(JSONObject pointJson, String action, String msg) {
        try {
            //行为
            pointJson.put("ad_action", action);
            pointJson.put("message", msg);
            //行为发送时间
            Date date = new Date();
            pointJson.put("log_day", new SimpleDateFormat("yyyy-MM-dd").format(date));
            pointJson.put("full_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date));
            HTTP.post(HTTP.count_url, pointJson.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void uploadPoint(JSONObject pointJson, String action) {
        uploadPoint(pointJson, action, "");
    }

    private void backAdInfo() {
        // The head ad stays at index 0 until some listener accepts it.
        if (adList.size() > 0) {
            //直接返回
            boolean isHandle = false;
            //请求成功
            ChenyingDatuResp.DataBeanX.DataBean dataBean = adList.get(0);
            // A copy is walked, since a caller may unregister itself in its callback.
            for (Call c : new ArrayList<>(callList)) {
                // After the first true, later listeners are skipped for this ad.
                if (c != null && !isHandle) {
                    isHandle = c.success(dataBean);
                }
            }
            // A refused ad is kept for the next delivery rather than dropped.
            if (isHandle) {
                adList.remove(dataBean);
            }
        } else {
            for (Call c : new ArrayList<>(callList)) {
                if (c != null) {
                    c.error("没有获取到广告");
                }
            }
            // Reloads with no new listener and no delivery, so the buffer is refilled for the next
            // loadAd with backAfterLoad true.
            loadAd(pointJson, adId, null, false);
        }
    }

    public interface Call {
        boolean success(ChenyingDatuResp.DataBeanX.DataBean dataBean);

        void error(String msg);
    }
}
