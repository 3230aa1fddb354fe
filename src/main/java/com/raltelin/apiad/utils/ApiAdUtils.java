package com.raltelin.apiad.utils;

import android.os.Build;

import com.jy.utils.utils.PhoneUtils;

import org.json.JSONObject;

/**
 * Helper whose deviceInfo returns a new JSONObject on every call, so each request can add its own
 * keys without touching another request's object.
 */
public class ApiAdUtils {

    /**
     * The device fields an API ad request carries.
     */
    public static JSONObject deviceInfo() {
        JSONObject json = new JSONObject();
        // A failure while reading a device value stops the filling there; the object returned
        // keeps only the keys put before it, and the call itself never throws.
        try {
            json.put("os", "android");
            json.put("os_version", Build.VERSION.RELEASE);
            json.put("brand", PhoneUtils.getVendor());
            json.put("model", PhoneUtils.getModel());
            json.put("imei", PhoneUtils.getIMEI());
            json.put("android_id", PhoneUtils.getAndroidID());
            json.put("device_id", PhoneUtils.getDeviceId());
            json.put("resolution", PhoneUtils.getResolution());
            json.put("network", PhoneUtils.getNetworkType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }
}
