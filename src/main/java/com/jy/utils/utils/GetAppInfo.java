package com.jy.utils.utils;

import android.text.TextUtils;

import com.jy.utils.cache.CacheManager;

/**
 * The device id sent to the servers as imei/equipment: the stored phone id, else the app's own
 * persisted device UUID, which is then stored as the phone id.
 */
public class GetAppInfo {
    public static String getPhoneId() {
        String phoneId = CacheManager.getPhoneId();
        // An id containing "unkn" counts as missing, like null or empty. The fresh id is stored so
        // later calls return it without asking the device again.
        if (TextUtils.isEmpty(phoneId) || phoneId.contains("unkn")) {
            phoneId = PhoneUtils.getDeviceId();
            CacheManager.updatePhoneId(phoneId);
        }
        return phoneId;
    }
}
