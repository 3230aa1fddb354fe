/*
 * Gives typed, named access to user and device values kept in SpManager's default store, so
 * callers never handle keys themselves. The update methods for strings ignore empty input, so
 * these values can't be blanked through them; only clearToken writes an empty string. Getters
 * return defaults when nothing is stored, and getChenyingUserId derives and saves its value the
 * first time it's asked for.
 */
package com.jy.utils.cache;

import android.text.TextUtils;

import com.jy.common.InitCommonData;
import com.jy.common.Tools;
import com.jy.utils.um.UmengManager;
import com.jy.utils.utils.GetAppInfo;
import com.jy.utils.utils.MD5;
import com.tencent.mmkv.MMKV;

public class CacheManager {
    public static void updatePhoneId(String phoneId) {
        if (!TextUtils.isEmpty(phoneId)) {
            SpManager.save(CacheKeys.phoneId, phoneId);
        }
    }

    public static String getPhoneId() {
        // The phone id is first read from MMKV's default instance, a different store from
        // SpManager's. An empty value or one containing "unkn" falls back to the SpManager copy,
        // which is the one updatePhoneId writes.
        String phoneId = MMKV.defaultMMKV().getString(CacheKeys.phoneId, "");
        if (TextUtils.isEmpty(phoneId) || phoneId.contains("unkn")) {
            phoneId = SpManager.getString(CacheKeys.phoneId, "");
        }
        return phoneId;
    }


    public static String getOaid() {
        return SpManager.getString(CacheKeys.oaid, "");
    }

    public static void updateOaid(String oaid) {
        if (!TextUtils.isEmpty(oaid)) {
            SpManager.save(CacheKeys.oaid, oaid);
        }
    }

    public static void updateToken(String token) {
        if (!TextUtils.isEmpty(token)) {
            SpManager.save(CacheKeys.token, token);
            // The follow-up calls run only after the token is saved, so anything among them that
            // reads the token sees the new one.
            UmengManager.init();
            InitCommonData.getXScreenConfig();
            Tools.ttInfoBack();
        }
    }

    public static void clearToken() {
        // Writes an empty string rather than removing the key; getToken returns an empty string in
        // both cases.
        SpManager.save(CacheKeys.token, "");
    }

    public static String getToken() {
        return SpManager.getString(CacheKeys.token, "");
    }


    public static void updateUserId(String uid) {
        if (!TextUtils.isEmpty(uid)) {
            SpManager.save(CacheKeys.uid, uid);
        }
    }

    public static String getUserId() {
        return SpManager.getString(CacheKeys.uid, "");
    }

    public static void updateCityName(String cityName) {
        if (!TextUtils.isEmpty(cityName)) {
            SpManager.save(CacheKeys.cityName, cityName);
        }
    }

    public static String getCityName() {
        // The default applies only when the key is absent; a stored name is returned as it is.
        return SpManager.getString(CacheKeys.cityName, "北京市");
    }

    public static void updateCityCode(String cityCode) {
        if (!TextUtils.isEmpty(cityCode)) {
            SpManager.save(CacheKeys.cityCode, cityCode);
        }
    }

    public static String getCityCode() {
        return SpManager.getString(CacheKeys.cityCode, "110114");
    }


    public static int getDatuWidth() {
        int width = SpManager.getInt(CacheKeys.datuWidth, 320);
        // Stored widths below 100 are replaced: 80 gives 320, while 100 gives 100.
        return width >= 100 ? width : 320;
    }

    /**
     * Unlike the string updates, any width is saved, even zero; getDatuWidth then returns 320 for
     * it.
     */
    public static void updateDatuWidth(int width) {
        SpManager.save(CacheKeys.datuWidth, width);
    }


    public static String getChenyingUserId() {
        String userId = SpManager.getString(CacheKeys.chenyingUserId, "0");
        // A missing id reads as "0" and is derived with MD5.md5 from GetAppInfo.getPhoneId(). It
        // is saved only when non-empty, so an empty result is derived again on the next call.
        if (TextUtils.isEmpty(userId) || userId.equals("0")) {
            userId = MD5.md5(GetAppInfo.getPhoneId());
            if (!TextUtils.isEmpty(userId)) {
                SpManager.save(CacheKeys.chenyingUserId, userId);
            }
        }
        return userId;
    }

}
