/*
 * Picks a platform and a random ad id for the position, builds the tracking JSON, then takes one
 * of four paths. The own-ad, Chenying and Baichuan paths fetch the ad over HTTP and open their
 * player with a callback. Every path ends in the same four private reporters, whose flags let each
 * caller callback fire at most once. fail() covers the cases where nothing could be shown.
 */
package com.raltelin.ad.video;

import android.app.Activity;
import android.os.Build;

import com.google.gson.Gson;
import com.jy.utils.cache.CacheManager;
import com.jy.utils.utils.PhoneUtils;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.raltelin.ad.AdUtils;
import com.raltelin.ad.bean.AdEntity;
import com.raltelin.apiad.act.BaiChuanVideoActivity;
import com.raltelin.apiad.act.CyyyVideoPlayActivity;
import com.raltelin.apiad.act.callback.CyyyAdCallback;
import com.raltelin.apiad.resp.BaiChuanResp;
import com.raltelin.apiad.resp.ChenyingAdResp;
import com.raltelin.apiad.resp.ChenyingBidResp;
import com.raltelin.apiad.utils.ApiAdUtils;
import com.raltelin.apiad.utils.HTTP;
import com.raltelin.ziyou_ad.ZiyouAdCallback;
import com.raltelin.ziyou_ad.bean.ZiyouAdInfoEntity;
import com.raltelin.ziyou_ad.fm.ZiyouVideoActivity;
import com.raltelin.ziyou_ad.utils.MD5Util;

import java.io.Serializable;
import java.util.Random;

import org.json.JSONObject;

/**
 * Plays a rewarded (or full-screen) video for an ad position. The platform comes from the ad
 * config (AdUtils), the backstop platform when none is free. Own ads, Chenying and Baichuan are
 * fetched here and shown by their players; other platforms are outside ad networks.
 * Exposure is reported once, then exactly one of error or close, and the finish of the player.
 */
public class AdVideo {
    private final Activity activity;
    private final String adPosition;
    private final boolean isFullVideo;
    /**
     * Every callback is optional; back() skips the ones left null.
     */
    private Call activityFinishCallback;
    private Call exposureCall;
    private Call errorCallback;
    private Call closeCallback;
    private AdEntity ad;
    private String adId;
    /**
     * The flags are never reset, so one AdVideo reports the events of one play only. isEnded is
     * shared by error and close, so whichever comes first is the only one reported.
     */
    private boolean isShown, isEnded, isFinished;

    public AdVideo(Activity activity, String adPosition) {
        this(activity, adPosition, false);
    }

    public AdVideo(Activity activity, String adPosition, boolean isFullVideo) {
        this.activity = activity;
        this.adPosition = adPosition;
        this.isFullVideo = isFullVideo;
    }

    public AdVideo setActivityFinishCallback(Call call) {
        activityFinishCallback = call;
        return this;
    }

    public AdVideo setExposureCall(Call call) {
        exposureCall = call;
        return this;
    }

    public AdVideo setErrorCallback(Call call) {
        errorCallback = call;
        return this;
    }

    public AdVideo setCloseCallback(Call call) {
        closeCallback = call;
        return this;
    }

    public void playVideo() {
        // When the configured lookup returns nothing, the backstop platform for the position is
        // tried.
        ad = AdUtils.getAdByAdPosition(adPosition);
        if (ad == null) {
            ad = AdUtils.getDadiAd(adPosition);
        }
        // Without an activity or a non-empty id list there is nothing to play, so errorCallback
        // and then activityFinishCallback run, with no exposure.
        if (activity == null || ad == null || ad.getAdId() == null || ad.getAdId().isEmpty()) {
            fail();
            return;
        }
        // Uniform choice: with three ids nextInt(3) gives 0, 1 or 2.
        adId = ad.getAdId().get(new Random().nextInt(ad.getAdId().size()));
        String name = ad.getName();
        String appId = AdUtils.getAppId(name);
        // This must follow the choice of adId, because pointJson reads that field for ad_id.
        JSONObject point = pointJson(name, appId);
        if (AdUtils.ownad.equals(name)) {
            playOwnAd(point);
        } else if (AdUtils.cyyy.equals(name)) {
            playChenying(point);
        } else if (AdUtils.baichuan.equals(name)) {
            playBaichuan(point);
        } else {
            // The last lambda stands for the end of play, so it reports close and then finish
            // together.
            ThirdPartyVideo.play(activity, name, adId, this::show, () -> {
                close();
                finish();
            });
        }
    }

    private void playOwnAd(JSONObject point) {
        JSONObject body = new JSONObject();
        try {
            body.put("advert_id", adId);
            body.put("package", PhoneUtils.getApplicationId());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The ad's details are fetched first; the player opens only on a valid reply.
        HTTP.post(ZiyouVideoActivity.ad_detail_url, body.toString(), new HTTP.PostCallback() {
            @Override
            public void error(Exception e) {
                fail();
            }

            @Override
            public void callback(JSONObject json) {
                JSONObject data = json.optJSONObject("data");
                // Any code other than 200, or a missing data object, ends as fail().
                if (json.optInt("code") != 200 || data == null) {
                    fail();
                    return;
                }
                // The callback is registered on the player class before jump, so the player can
                // report to it once it opens.
                ZiyouVideoActivity.setZiyouAdCallback(new ZiyouAdCallback() {
                    @Override
                    public void onAdLoadError(String msg) {
                        fail();
                    }

                    @Override
                    public void onAdClick(int adType, String adId) {
                    }

                    @Override
                    public void onAdShow(int adType, String adId) {
                        show();
                    }

                    @Override
                    public void onAdPlayError() {
                        AdVideo.this.error();
                    }

                    @Override
                    public void onAdPlayComplate() {
                    }

                    // This callback is the only end event wired for this player, so it reports
                    // both close and finish.
                    @Override
                    public void onAdClose() {
                        close();
                        finish();
                    }
                });
                ZiyouVideoActivity.jump(activity, new Gson().fromJson(data.toString(), ZiyouAdInfoEntity.class), point.toString());
            }
        });
    }

    /**
     * The same request the Chenying player repeats when its cached bids have expired.
     */
    private void playChenying(JSONObject point) {
        JSONObject body = new JSONObject();
        try {
            body.put("userid", CacheManager.getChenyingUserId());
            // A non-numeric ad id such as "12a" throws here; the catch then reports fail() and no
            // request is sent.
            body.put("gameType", Integer.parseInt(adId));
            body.put("userType", 0);
            body.put("deviceInfo", ApiAdUtils.deviceInfo());
            body.put("addressCode", CacheManager.getCityCode());
            body.put("ip", "");
        } catch (Exception e) {
            e.printStackTrace();
            fail();
            return;
        }
        HTTP.post(CyyyVideoPlayActivity.video_url, body.toString(), new HTTP.PostCallback() {
            @Override
            public void error(Exception e) {
                fail();
            }

            @Override
            public void callback(JSONObject json) {
                int respType = json.optInt("respType");
                Serializable data = null;
                // A missing code reads as -1, so it never passes as 0. respType 1 is parsed as
                // ChenyingAdResp and 2 as ChenyingBidResp, each from the whole reply; any other
                // value leaves data null.
                if (json.optInt("code", -1) == 0 && respType == 1) {
                    data = new Gson().fromJson(json.toString(), ChenyingAdResp.class);
                } else if (json.optInt("code", -1) == 0 && respType == 2) {
                    data = new Gson().fromJson(json.toString(), ChenyingBidResp.class);
                }
                if (data == null) {
                    fail();
                    return;
                }
                CyyyVideoPlayActivity.setCyyyAdCallback(playerCallback());
                CyyyVideoPlayActivity.jump(activity, adId, 0, point.toString(), respType, data);
            }
        });
    }

    /**
     * Baichuan signs the query with the platform's key: key + query without '&' and '=' + key.
     */
    private void playBaichuan(JSONObject point) {
        String sign = AdUtils.getAdPlatSign(AdUtils.baichuan);
        // E.g. with sign S and query "app_key=A&device_id=D&t=5" the digest input is "S" +
        // "app_keyAdevice_idDt5" + "S"; device and is_app are appended after the sign and are not
        // part of it.
        String query = "app_key=" + adId + "&device_id=" + PhoneUtils.getDeviceId() + "&t=" + System.currentTimeMillis();
        String url = BaiChuanVideoActivity.video_url + "?" + query + "&device=1&sign="
                + MD5Util.getMD5(sign + query.replace("&", "").replace("=", "") + sign) + "&is_app=1";
        HTTP.get(url, new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                BaiChuanResp resp = null;
                try {
                    resp = new Gson().fromJson(response.body(), BaiChuanResp.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A reply that cannot be parsed, a non-200 code, no data or an adType of 1 all end
                // as fail().
                if (resp == null || resp.getCode() != 200 || resp.getData() == null || resp.getData().getAdType() == 1) {
                    fail();
                    return;
                }
                BaiChuanVideoActivity.setCyyyAdCallback(playerCallback());
                BaiChuanVideoActivity.jump(activity, adId, sign, point.toString(), resp.getData());
            }

            @Override
            public void onError(Response<String> response) {
                // super.onError runs first, then the failure is reported.
                super.onError(response);
                fail();
            }
        });
    }

    /**
     * Shared by the Chenying and Baichuan players. Unlike the own-ad path, close and finish come
     * from separate events here, so closing does not also report the finish.
     */
    private CyyyAdCallback playerCallback() {
        return new CyyyAdCallback() {
            @Override
            public void onAdShow() {
                show();
            }

            @Override
            public void onAdPlayComplate() {
            }

            @Override
            public void onAdError(String errorMsg) {
                AdVideo.this.error();
            }

            @Override
            public void onAdClick() {
            }

            @Override
            public void onAdActivityFinish() {
                finish();
            }

            @Override
            public void onAdClose() {
                close();
            }
        };
    }

    /**
     * A put that throws leaves the keys added so far; the partly filled JSON is still sent.
     */
    private JSONObject pointJson(String name, String appId) {
        JSONObject json = new JSONObject();
        try {
            json.put("ad_page", adPosition);
            json.put("ad_source", name);
            // Full-screen videos are tagged "quanping"; all others use AdUtils.shipin.
            json.put("ad_type", isFullVideo ? "quanping" : AdUtils.shipin);
            json.put("appid", appId);
            json.put("ad_id", adId);
            json.put("plan_id", "");
            json.put("member_id", CacheManager.getUserId());
            json.put("system", "android");
            json.put("system_version", Build.VERSION.RELEASE);
            json.put("manufacturer", Build.BRAND);
            json.put("model", Build.MODEL);
            json.put("imei", PhoneUtils.getIMEI());
            json.put("channel", PhoneUtils.getChannel());
            json.put("package", PhoneUtils.getApplicationId());
            json.put("app_version", PhoneUtils.getAppVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /**
     * The first exposure counts one show of this platform and ad id for today's limits.
     */
    private void show() {
        // Players may report exposure more than once, but only the first updates today's show
        // counts and calls exposureCall.
        if (!isShown) {
            isShown = true;
            AdUtils.updateShowNum(adPosition, ad.getName(), adId);
            AdUtils.updateLimitAdIdNum(ad, adPosition, adId);
            back(exposureCall);
        }
    }

    /**
     * Guarded by the same flag as close(), so an error after a close is dropped, and the reverse.
     */
    private void error() {
        if (!isEnded) {
            isEnded = true;
            back(errorCallback);
        }
    }

    private void close() {
        if (!isEnded) {
            isEnded = true;
            back(closeCallback);
        }
    }

    private void finish() {
        if (!isFinished) {
            isFinished = true;
            back(activityFinishCallback);
        }
    }

    /**
     * Error is reported before finish, so callers see errorCallback before activityFinishCallback.
     */
    private void fail() {
        error();
        finish();
    }

    private static void back(Call call) {
        if (call != null) {
            call.back();
        }
    }
}
