/*
 * Builds one JSON record of a shown ad's material from the caller's strings plus today's date and
 * posts it to the material endpoint without waiting for or reading the answer.
 */
package com.raltelin.apiad.utils;

import com.raltelin.CommonHost;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;

/**
 * Reports the material of an API ad that was served (once per shown ad).
 */
public class ApiAdPoint {
    public static final String url = CommonHost.host + "/api_v2/advert_material";

    public static void upload(String source, String type, String appid, String adId, String planId, String videoUrl,
                              String buttonText, String title, String detail, String clickUrl, String memberId) {
        try {
            JSONObject json = new JSONObject();
            // A null argument simply leaves its key out, because JSONObject.put with a null value
            // removes the name.
            json.put("ad_source", source);
            json.put("ad_type", type);
            json.put("appid", appid);
            json.put("ad_id", adId);
            json.put("plan_id", planId);
            json.put("video_url", videoUrl);
            json.put("button", buttonText);
            json.put("title", title);
            json.put("detail", detail);
            json.put("click_url", clickUrl);
            json.put("member_id", memberId);
            // log_day is the phone's local day as yyyy-MM-dd; a new SimpleDateFormat per call
            // avoids sharing that class, which is not thread-safe.
            json.put("log_day", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            // This post overload attaches an empty callback, so a failed upload is neither
            // reported nor retried.
            HTTP.post(url, json.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
