/*
 * Reads an ad configuration JSON from shared preferences, or requests it from the server when none
 * is stored, keeps it in static fields, and answers questions about it: which platform entry to
 * use for an ad position, each platform's appid and sign, cache settings and blacklist status.
 * getAdByAdPosition is the main path. It parses a position's platform list with Gson, applies
 * new-user probabilities, filters entries through isCanUse (status, probability, version, daily
 * show limits, blacklist), then makes a weighted random pick by gailv. Daily show counters are
 * kept in shared preferences under date-stamped keys or values, and updateShowNum and
 * updateLimitAdIdNum increment them. fetchAdInfos allows one request at a time through isLoading
 * and stores the result on the main thread.
 */
package com.raltelin.ad;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.raltelin.ad.bean.AdEntity;
import com.raltelin.ad.bean.AdPlatformEntity;
import com.raltelin.ad.bean.LimitAdIdEntity;
import com.jy.common.BaseApplication;
import com.jy.common.net.CommonApiService;
import com.jy.utils.AppGlobals;
import com.jy.utils.bean.RespJson;
import com.jy.utils.cache.CacheManager;
import com.jy.utils.cache.SpManager;
import com.jy.utils.um.Report;
import com.jy.utils.utils.LogUtils;
import com.jy.utils.utils.PhoneUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Static-only helper: every member is static and no instance is ever used.
 */
public class AdUtils {

    /**
     * Ad position names. isLimitShowNum matches a position against a show_num type by prefix, so a
     * position beginning with shipin is governed by a type shipin entry.
     */
    public static final String banner = "banner";
    public static final String kaiping = "kaiping";
    public static final String chaping = "chaping";
    public static final String shipin = "shipin";
    public static final String datu = "datu";
    /**
     * Platform names, compared against the "name" of entries in adPlatformInfos, show_num and each
     * position's platform list.
     */
    public static final String uc = "uc";
    public static final String cyyy = "chenying";
    public static final String gdt = "gdt";
    public static final String baidu = "baidu";
    public static final String toutiao = "toutiao";
    public static final String mingyi = "mingyi";
    public static final String tutian = "tutian";
    public static final String duoniu = "duoniu";
    public static final String baichuan = "baichuan";
    public static final String kuaishou = "kuaishou";
    public static final String gdt2 = "gdt2";
    public static final String a4 = "a4";
    public static final String sigmob = "sigmob";
    public static final String youliangbao = "youliangbao";
    public static final String article = "article";
    public static final String ownweb = "ownweb";
    public static final String ownad = "ownad";
    public static final String fls = "fls";
    public static final String cat = "cat";
    public static final String bear = "bear";
    public static final String shanhu = "shanhu";

    /**
     * Parsed configuration. It is null until it is loaded from the "jy_ad_config" preference or
     * replaced by resetAdConfigInfo.
     */
    private static JSONObject adResp;
    /**
     * Cached "show_num" array. It is taken once from the first available config and is not
     * refreshed when resetAdConfigInfo swaps adResp.
     */
    private static JSONArray showNumArray;
    /**
     * Memo from platform name to appid. Only non-empty ids are stored, so a name that found
     * nothing is searched again on every call.
     */
    private static HashMap<String, String> appIdMaps = new HashMap<>();
    /**
     * -1 marks the app version code as not yet read; isCanUse and isCanUseDadi fill it on first
     * use.
     */
    private static int versionCode = -1;

    /**
     * Returns the in-memory config, or parses the stored string on first use. When parsing fails
     * the error is reported and adResp stays null. If no config is available, it starts the
     * asynchronous fetchAdInfos and still returns null, so the fetched config is seen only by a
     * later call.
     */
    public static JSONObject getAdInfos() {
        try {
            if (adResp == null) {
                String str = SpManager.getString("jy_ad_config", null);
                if (!TextUtils.isEmpty(str)) {
                    adResp = new JSONObject(str);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Report.reportError("getAdInfos(): " + e.getMessage());
        }
        if (adResp == null) {
            fetchAdInfos();
        }
        return adResp;
    }

    /**
     * Returns null while no config exists. Once set, the array is never recomputed.
     */
    public static JSONArray getShowNumArray() {
        if (showNumArray == null && getAdInfos() != null) {
            showNumArray = getAdInfos().optJSONArray("show_num");
        }
        return showNumArray;
    }

    /**
     * True only when the config has a "cache" object whose status is 1. A missing config or object
     * gives false.
     */
    public static boolean isOpenCache() {
        JSONObject adInfos = getAdInfos();
        if (adInfos != null) {
            JSONObject js = adInfos.optJSONObject("cache");
            if (js != null && js.optInt("status") == 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the position's "cache" string, "" when the position object has no such key, and null
     * when the config or the position object is missing, so callers see two different empty
     * results.
     */
    public static String getCacheAdPositionPlatform(String adPosition) {
        JSONObject adInfos = getAdInfos();
        if (adInfos != null) {
            JSONObject js = adInfos.optJSONObject(adPosition);
            if (js != null) {
                return js.optString("cache", "");
            }
        }
        return null;
    }

    /**
     * Checks the memo first, then scans adPlatformInfos for the first entry with this name and a
     * non-empty appid. An entry with the same name but an empty appid is passed over, so a later
     * duplicate can supply the id. Any exception, for example from an element that is not an
     * object, ends in "".
     */
    public static String getAppId(String ad) {
        if (TextUtils.isEmpty(ad)) {
            return "";
        }
        try {
            String value = appIdMaps.get(ad);
            if (!TextUtils.isEmpty(value)) {
                return value;
            }

            JSONObject adInfos = getAdInfos();
            if (adInfos != null) {
                JSONArray array = adInfos.optJSONArray("adPlatformInfos");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.optJSONObject(i);
                        String name = jsonObject.optString("name");
                        if (name.equals(ad)) {
                            String id = jsonObject.optString("appid");
                            if (!TextUtils.isEmpty(id)) {
                                appIdMaps.put(ad, id);
                                return id;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static void initSDK() {
    }

    /**
     * Returns the sign of the first entry whose name matches, even when that sign is empty.
     * Nothing is memoized, so each call scans the array.
     */
    public static String getAdPlatSign(String ad) {
        JSONObject adInfos = getAdInfos();
        if (adInfos == null) {
            return "";
        }
        JSONArray array = adInfos.optJSONArray("adPlatformInfos");
        if (array != null && array.length() > 0) {
            for (int i = 0; i < array.length(); i++) {
                String name = array.optJSONObject(i).optString("name");
                if (name.equals(ad)) {
                    return array.optJSONObject(i).optString("sign");
                }
            }
        }
        return "";
    }

    /**
     * Set before a request is sent and cleared in both the success and error consumers of
     * fetchAdInfos.
     */
    private static boolean isLoading = false;


    /**
     * Stores the comma-separated user id list that isBlack reads.
     */
    private static void resetWhiteList(String white_list) {
        SpManager.save("ad_white_list", white_list);
    }

    /**
     * The JSON is parsed before it is saved, so invalid JSON leaves both the in-memory and the
     * stored config unchanged. Empty or null input is ignored. showNumArray and appIdMaps keep
     * values taken from the previous config.
     */
    public static void resetAdConfigInfo(String json) {
        try {
            if (!TextUtils.isEmpty(json)) {
                adResp = new JSONObject(json);
                SpManager.save("jy_ad_config", json);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Both limit checks run before the status tests and may remove ids from the ad's adId list, so
     * the entity is changed even when it is rejected. The final size test sees the pruned list.
     * Example: status 1, gailv 3, dev 120 with versionCode 125, and two ids of which one has
     * reached its limit leaves one id, so the result is true unless isBlack says otherwise.
     */
    public static boolean isCanUse(String adPosition, AdEntity ad) {
        if (ad == null) {
            return false;
        }
        if (versionCode < 0) {
            versionCode = PhoneUtils.getAppVersionCode();
        }
        // Both checks are evaluated up front rather than inside the && chain, so both prune ads on
        // every call.
        boolean isLimitShowNumCanUse = isLimitShowNum(adPosition, ad);
        boolean isLimitAdIdNumCanUse = isLimitAdidNum(adPosition, ad);
        LogUtils.showLog("======","isLimitAdIdNumCanUse: "+isLimitAdIdNumCanUse);
        return ad.getStatus() == 1
                && ad.getGailv() > 0
                && ad.getDev() <= versionCode
                && ad.getAdId().size() > 0
                && isLimitShowNumCanUse
                && isLimitAdIdNumCanUse
                && !isBlack(ad);
    }

    /**
     * Prefix of the per-platform, per-id counter key, show_ad_num_ followed by name, "_" and adId.
     * Its value is "yyyyMMdd-count", and the count is shared by every position.
     */
    public static final String limit_pre_key = "show_ad_num_";
    /**
     * Prefix of the per-position, per-id counter key. Today's date is part of the key, so each day
     * starts with new keys, and the value is a LimitAdIdEntity serialized by Gson.
     */
    public static final String limit_adid_num = "limit_adid_num_";


    /**
     * Returns false when the ad has no ids, and true when no per-id limits are configured.
     * Otherwise it removes from the adId list each id whose count for today has reached its limit,
     * then returns whether any ids remain. An exception gives false.
     */
    public static boolean isLimitAdidNum(String adPosition,AdEntity ad) {
        try {
            List<String> adIdList = ad.getAdId();
            if (adIdList != null && adIdList.size() > 0) {
                List<AdEntity.AdIdShowNumEntity> adIdNumList = ad.getAdIdShowNumEntityList();
                if (adIdNumList != null && adIdNumList.size() > 0) {
                    Gson gson = new Gson();
                    // Today's date formatted as yyyyMMdd, the same form updateLimitAdIdNum writes
                    // into its keys.
                    String strNow = new SimpleDateFormat("yyyyMMdd").format(new Date());
                    for (Iterator<AdEntity.AdIdShowNumEntity> iterator = adIdNumList.iterator();iterator.hasNext();) {
                        AdEntity.AdIdShowNumEntity entity = iterator.next();
                        // The key joins date, platform name, position and id without separators,
                        // matching the key built in updateLimitAdIdNum.
                        String str = SpManager.getString(limit_adid_num+strNow+ad.getName() + adPosition + entity.adId, "");
                        LogUtils.showLog("======","isLimitAdidNum: "+str+", num: "+entity.num+", adId: "+entity.adId);
                        if (!TextUtils.isEmpty(str)) {
                            LimitAdIdEntity limitAdIdEntity = gson.fromJson(str, LimitAdIdEntity.class);
                            if (limitAdIdEntity != null) {
                                for (Iterator<String> iterator1 = adIdList.iterator();iterator1.hasNext();){
                                    String adId = iterator1.next();
                                    // Example: a limit entry for id "a" with num 2 and a stored
                                    // num of 2 removes "a" from the adId list. A stored num of 1
                                    // keeps it.
                                    if (entity.adId.equals(adId) && limitAdIdEntity.getNum() >= entity.num) {
                                        iterator1.remove();
                                    }
                                }
                                // The limit entry itself is also dropped from the entity, so later
                                // checks on the same entity skip it.
                                if (limitAdIdEntity.getNum() >= entity.num) {
                                    iterator.remove();
                                }
                            }
                        }
                    }
                    // The result depends only on the pruned id list. Ids without a limit entry
                    // always stay.
                    return adIdList.size() > 0;
                }
                return true;
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Writes a count only when ad_id has an entry in the ad's per-id limit list. Otherwise it
     * returns without touching storage. Errors are only printed.
     */
    public static void updateLimitAdIdNum(AdEntity ad, String adPosition, String ad_id) {
        try {
            List<AdEntity.AdIdShowNumEntity> adIdNumList = ad.getAdIdShowNumEntityList();
            if (adIdNumList != null && adIdNumList.size() > 0) {
                boolean exists = false;
                for (AdEntity.AdIdShowNumEntity entity : adIdNumList) {
                    if (entity.adId.equals(ad_id)) {
                        exists = true;
                        break;
                    }
                }

                if (!exists) {
                    return;
                }

                Gson gson = new Gson();
                String strNow = new SimpleDateFormat("yyyyMMdd").format(new Date());
                // Same key layout that isLimitAdidNum reads: prefix, today's date, name, position
                // and id.
                String key = limit_adid_num+strNow+ad.getName()+ adPosition+ ad_id;
                String str = SpManager.getString(key, "");
                LimitAdIdEntity limitAdIdEntity;
                // The first show of the day for this key starts at 1.
                if (TextUtils.isEmpty(str)) {
                    limitAdIdEntity = new LimitAdIdEntity();
                    limitAdIdEntity.time = strNow;
                    limitAdIdEntity.ad_id = ad_id;
                    limitAdIdEntity.num = 1;
                } else {
                    limitAdIdEntity = gson.fromJson(str,LimitAdIdEntity.class);
                    // The key already carries today's date, so a stored entity normally has
                    // today's time. Any other time resets the count to 1.
                    if (limitAdIdEntity.getTime().equals(strNow)) {
                        limitAdIdEntity.num += 1;
                    } else {
                        limitAdIdEntity.time = strNow;
                        limitAdIdEntity.num = 1;
                    }
                }
                String json = gson.toJson(limitAdIdEntity);
                LogUtils.showLog("======","updateLimitAdIdNum: "+key+"--"+json);
                SpManager.save(key,json);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the first show_num entry whose name equals the ad's name and whose type is a prefix of
     * the position. optString gives "" for a missing type, and "" is a prefix of every position. A
     * num that is missing or not above 0 means no limit. Ids whose counter for today has reached
     * num are removed from the ad's list, and counters from earlier days are ignored. Example:
     * with num 3, a stored value of today's date with "-3" removes the id, and "-2" keeps it.
     */
    private static boolean isLimitShowNum(String adPosition,AdEntity ad) {
        JSONArray showNumArray = getShowNumArray();
        if (showNumArray != null) {
            try {

                for (int i = 0;i < showNumArray.length();i++) {
                    JSONObject object = showNumArray.optJSONObject(i);
                    String type = object.optString("type");
                    String name = object.optString("name");
                    if (name.equals(ad.getName()) && adPosition.startsWith(type)) {
                        int num = object.optInt("num",-1);
                        if (num > 0) {
                            List<String> adIdList = ad.getAdId();
                            for (Iterator<String> iterator = adIdList.iterator();iterator.hasNext();) {
                                String adId = iterator.next();
                                // This key has no position in it, so shows counted at any position
                                // add to the same limit.
                                String str = SpManager.getString(limit_pre_key +ad.getName()+"_"+adId, null);
                                if (!TextUtils.isEmpty(str)) {
                                    // The stored value is split on "-". The yyyyMMdd date has no
                                    // hyphen, so arr[0] is the date and arr[1] is the count.
                                    String[] arr = str.split("-");
                                    String strNow = new SimpleDateFormat("yyyyMMdd").format(new Date());
                                    if (arr[0].equals(strNow)) {
                                        if (Integer.parseInt(arr[1]) >= num) {
                                            iterator.remove();
                                        }
                                    }
                                }
                            }
                        }
                        // Only the first matching entry is applied, even when its num disables the
                        // limit.
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Returns whether ids remain, also when no show_num config exists.
        return ad.getAdId().size() > 0;
    }

    /**
     * pre is used only in the log line. The count starts at 1, and the stored count is added only
     * when its date is today. Example: a stored value of today's date with "-2" saves "-3" after
     * the same date, while a value from an earlier day saves "-1".
     */
    public static void updateShowNum(String pre, String adName,String adId) {
        if (TextUtils.isEmpty(adName) || TextUtils.isEmpty(adId)) {
            return;
        }
        try {
            String key = limit_pre_key +adName+"_"+adId;
            String str = SpManager.getString(key, null);
            int num = 1;
            String strNow = new SimpleDateFormat("yyyyMMdd").format(new Date());
            if (!TextUtils.isEmpty(str)) {
                String[] arr = str.split("-");
                if (arr[0].equals(strNow)) {
                    num += Integer.parseInt(arr[1]);
                }
            }

            LogUtils.showLog("======","播放限制：" + pre + ":" + adName+":"+num+":"+key+":"+strNow);
            SpManager.save(key, strNow + "-" + num);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks only at show_num entries whose type equals shipin exactly, not by prefix. It collects
     * ids that have no counter, have a counter from another day, or have today's count below num,
     * then returns the only one or a uniformly random one. It returns null when all are exhausted
     * and also when no entry matches or num is not above 0. Unlike isLimitShowNum, it leaves the
     * ad's id list unchanged.
     */
    public static String getLimitShowNumAdId(AdEntity ad) {
        try {
            JSONArray showNumArray = getShowNumArray();
            if (showNumArray != null) {
                for (int i = 0;i < showNumArray.length();i++) {
                    JSONObject object = showNumArray.optJSONObject(i);
                    String name = object.optString("name");
                    String type = object.optString("type");
                    if (name.equals(ad.getName()) && type.equals(AdUtils.shipin)) {
                        int num = object.optInt("num",-1);
                        if (num > 0) {
                            List<String> adIdList = ad.getAdId();
                            List<String> retList = new ArrayList<>();
                            for (String adId : adIdList) {
                                String str = SpManager.getString(limit_pre_key +ad.getName()+"_"+adId, null);
                                if (TextUtils.isEmpty(str)) {
                                    retList.add(adId);
                                } else {
                                    String strNow = new SimpleDateFormat("yyyyMMdd").format(new Date());
                                    String[] arr = str.split("-");
                                    if (arr[0].equals(strNow)) {
                                        if (Integer.parseInt(arr[1]) < num) {
                                            retList.add(adId);
                                        }
                                    } else {
                                        retList.add(adId);
                                    }
                                }
                            }

                            if (retList.size() <= 0) {
                                return null;
                            } else if (retList.size() == 1) {
                                return retList.get(0);
                            } else {
                                Random random = new Random();
                                int retNum = random.nextInt(retList.size());
                                return retList.get(retNum);
                            }
                        }
                        // Only the first entry with a matching name and type shipin is considered.
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Checks only the version requirement and an exact name match. Status, gailv, show limits and
     * the blacklist are not consulted.
     */
    public static boolean isCanUseDadi(AdEntity ad,String name) {
        if (ad == null) {
            return false;
        }
        if (versionCode < 0) {
            versionCode = PhoneUtils.getAppVersionCode();
        }
        return ad.getDev() <= versionCode && ad.getName().equals(name);
    }

    /**
     * The whitelist is checked first, so a current user id found in the stored list is never
     * blacklisted. Otherwise the ad is blacklisted when the config has both city and ad_source,
     * the cached city name is a substring of city, and the ad name is a substring of ad_source.
     * Errors leave the result false.
     */
    public static boolean isBlack(AdEntity ad) {
        boolean isBlack = false;
        JSONObject adInfos = getAdInfos();
        if (adInfos != null) {
            try {
                String white_list = SpManager.getString("ad_white_list", null);
                if (!TextUtils.isEmpty(white_list)) {
                    // Empty pieces, for example from ",," in the list, are skipped so they never
                    // match.
                    String[] uids = white_list.split(",");
                    for (String temp : uids) {
                        if (!TextUtils.isEmpty(temp) && temp.equals(CacheManager.getUserId())) {
                            return false;
                        }
                    }
                }
                String city = adInfos.optString("city");
                String ad_source = adInfos.optString("ad_source");
                if (!TextUtils.isEmpty(city) && !TextUtils.isEmpty(ad_source)) {
                    String cityName = CacheManager.getCityName();
                    if (city.contains(cityName) && ad_source.contains(ad.getName())) {
                        isBlack = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isBlack;
    }

    /**
     * Stores today's date the first time it runs and never changes it afterwards.
     */
    public static void updateUserStatus() {
        try {
            String str = SpManager.getString("is_new_user", null);
            if (TextUtils.isEmpty(str)) {
                SpManager.save("is_new_user", new SimpleDateFormat("yyyyMMdd").format(new Date()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True on the recorded first day. It is also true when no date is recorded or reading fails,
     * so until updateUserStatus has run every user counts as new.
     */
    private static boolean isNewUser() {
        try {
            String str = SpManager.getString("is_new_user", null);
            if (!TextUtils.isEmpty(str)) {
                String strNow = new SimpleDateFormat("yyyyMMdd").format(new Date());
                return strNow.equals(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


    /**
     * Returns null when there is no config, the position object is missing, or its status is not
     * 1. Gson builds new entities on each call, so the new-user overrides and the id pruning done
     * by isCanUse do not touch the stored config.
     */
    public static AdEntity getAdByAdPosition(String adPosition) {
        try {
            JSONObject adInfos = getAdInfos();
            if (adInfos != null) {
                JSONObject obj = adInfos.optJSONObject(adPosition);
                if (obj != null) {
                    if (obj.optInt("status") != 1) {
                        return null;
                    }
                    Gson gson = new Gson();
                    AdPlatformEntity platformEntity = gson.fromJson(obj.toString(),AdPlatformEntity.class);
                    if (platformEntity == null) {
                        return null;
                    }
                    List<AdEntity> adEntities = platformEntity.getPlatform();
                    if (adEntities != null && adEntities.size() > 0) {
                        //新用户处理
                        boolean isNewUser = isNewUser();
                        if (isNewUser) {
                            for (AdEntity ad : adEntities) {
                                // A new_gailv of 0 or more replaces gailv, so 0 disables the entry
                                // for new users because isCanUse needs gailv above 0. A negative
                                // value keeps the normal probability.
                                if (ad.getNew_gailv() >= 0) {
                                    ad.setGailv(ad.getNew_gailv());
                                }
                                // The same rule applies to the per-id show probability: a value of
                                // 0 or more overrides it, and a negative value keeps the normal
                                // one.
                                if (ad.getNew_id_show_num_gailv() >= 0) {
                                    ad.setId_show_num_gailv(ad.getNew_id_show_num_gailv());
                                }
                            }
                        }
                        // Only entries that pass isCanUse take part in the weighted pick, and the
                        // surviving entities keep their pruned id lists.
                        List<AdEntity> canUseList = new ArrayList<>();
                        for (AdEntity ad : adEntities) {
                            if (isCanUse(adPosition, ad)) {
                                canUseList.add(ad);
                            }
                        }
                        if (canUseList.size() == 0) {
                            return null;
                        } else if (canUseList.size() == 1) {
                            return canUseList.get(0);
                        } else {
                            // weight holds running totals of gailv, and isCanUse ensures each is
                            // above 0, so gailvSum is positive. Example: gailv 2, 3, 5 gives weights
                            // 2, 5, 10 and next in 1..10. Then next 1 to 2 picks the first entry, 3
                            // to 5 the second, and 6 to 10 the third.
                            int[] weight = new int[canUseList.size()];
                            int gailvSum = 0;
                            for (int i = 0;i < canUseList.size();i++) {
                                gailvSum += canUseList.get(i).getGailv();
                                weight[i] = gailvSum;
                            }
                            Random random = new Random();
                            int next = random.nextInt(gailvSum) + 1;
                            int index = -1;
                            // The scan goes down from the second-to-last total and picks the entry
                            // after the first total that next exceeds. When no total is exceeded,
                            // index stays -1 and the first entry is chosen.
                            for (int i = weight.length - 2;i >= 0;i--) {
                                if (next > weight[i]) {
                                    index = i + 1;
                                    break;
                                }
                            }
                            if (index == -1) {
                                return canUseList.get(0);
                            } else {
                                return canUseList.get(index);
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Unlike getAdByAdPosition, this ignores the position's status and the new-user overrides. It
     * keeps entries whose name equals dadiRewardVideoName and whose dev fits the version, then
     * uses the same running-total weighted pick. A missing or empty dadiRewardVideoName returns
     * null.
     */
    public static AdEntity getDadiAd(String adPosition) {
        try {
            JSONObject adInfos = getAdInfos();
            if (adInfos != null) {
                String adName = adInfos.optString("dadiRewardVideoName");
                if (TextUtils.isEmpty(adName)) {
                    return null;
                }
                JSONObject obj = adInfos.optJSONObject(adPosition);
                if (obj != null) {
                    Gson gson = new Gson();
                    AdPlatformEntity platformEntity = gson.fromJson(obj.toString(),AdPlatformEntity.class);
                    if (platformEntity == null) {
                        return null;
                    }
                    List<AdEntity> adEntities = platformEntity.getPlatform();
                    if (adEntities != null && adEntities.size() > 0) {
                        List<AdEntity> canUseList = new ArrayList<>();
                        for (AdEntity ad : adEntities) {
                            if (isCanUseDadi(ad,adName)) {
                                canUseList.add(ad);
                            }
                        }
                        if (canUseList.size() == 0) {
                            return null;
                        } else if (canUseList.size() == 1) {
                            return canUseList.get(0);
                        } else {
                            // isCanUseDadi does not check gailv. With two or more matches whose
                            // gailv total is 0, nextInt throws and the catch returns null.
                            int[] weight = new int[canUseList.size()];
                            int gailvSum = 0;
                            for (int i = 0;i < canUseList.size();i++) {
                                gailvSum += canUseList.get(i).getGailv();
                                weight[i] = gailvSum;
                            }
                            Random random = new Random();
                            int next = random.nextInt(gailvSum) + 1;
                            int index = -1;
                            for (int i = weight.length - 2;i >= 0;i--) {
                                if (next > weight[i]) {
                                    index = i + 1;
                                    break;
                                }
                            }
                            if (index == -1) {
                                return canUseList.get(0);
                            } else {
                                return canUseList.get(index);
                            }
                        }

                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Searches the datu position for entries with this name and a fitting version. It returns the
     * first with status 1, else the first match whatever its status, else null.
     */
    public static AdEntity getAdDatuByName(String platformName) {
        JSONObject adInfos = getAdInfos();
        if (adInfos != null) {
            JSONObject js = adInfos.optJSONObject(datu);
            if (js != null) {
                Gson gson = new Gson();
                // optString on an object value returns its JSON text, so this parses the same
                // object that js holds.
                AdPlatformEntity platformEntity = gson.fromJson(adInfos.optString(datu),AdPlatformEntity.class);
                if (platformEntity == null) {
                    return null;
                }
                List<AdEntity> adEntities = platformEntity.getPlatform();
                if (adEntities != null && adEntities.size() > 0) {
                    List<AdEntity> canUseList = new ArrayList<>();
                    for (AdEntity ad : adEntities) {
                        if (isCanUseDadi(ad,platformName)) {
                            canUseList.add(ad);
                        }
                    }
                    // Status is checked here instead of in isCanUseDadi, so an entry with another
                    // status is only a fallback.
                    for (AdEntity ad : canUseList) {
                        if (ad.getStatus() == 1) {
                            return ad;
                        }
                    }

                    if (canUseList.size() > 0) {
                        return canUseList.get(0);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Sends at most one request at a time, keyed by the application's package name. On success the
     * whitelist and then the config are saved. A failure only clears isLoading, so the next
     * getAdInfos that finds no config tries again.
     */
    public static void fetchAdInfos() {
        if (isLoading) {
            return;
        }
        isLoading = true;
        JSONObject object = new JSONObject();
        try {
            object.put("package", AppGlobals.getApplication().getPackageName());
        } catch (JSONException e) {
            e.printStackTrace();
        }
       CommonApiService.getApi().getAd(BaseApplication.getBaseApplication().getPackageName())
               .subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread())
               .subscribe(new Consumer<RespJson<ADGetData>>() {
                   @Override
                   public void accept(RespJson<ADGetData> json) throws Exception {
                       // The flag is cleared before the response is handled, so an exception while
                       // handling it does not block later fetches.
                       isLoading = false;
                       try {
                           if (json.success()) {
                               // The whitelist is saved before the config. If getData() is null
                               // the exception is caught and neither is saved.
                               resetWhiteList(json.getData().getWhite_list());
                               resetAdConfigInfo(json.getData().getNew_adInfo());
                               initSDK();
                           }
                       } catch (Exception e) {
                           e.printStackTrace();
                       }
                   }
               }, new Consumer<Throwable>() {
                   @Override
                   public void accept(Throwable throwable) throws Exception {
                       throwable.printStackTrace();
                       isLoading = false;
                   }
               });
    }


}
