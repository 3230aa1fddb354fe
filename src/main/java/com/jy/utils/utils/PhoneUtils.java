/*
 * Collects device, network, screen, app and install-channel facts as strings or integer codes,
 * reading Android system services through the application object from AppGlobals. Several
 * identifiers (device id, MEID, Android ID, channel) are read from SpManager first and only
 * computed on a miss, with isVaild deciding which values are usable and worth storing. Most
 * methods catch exceptions and return a fixed fallback such as an empty string, 0, 1 or a default
 * size, so callers get a value instead of an exception.
 */
package com.jy.utils.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import androidx.core.app.ActivityCompat;

import com.bytedance.hume.readapk.HumeSDK;
import com.jy.common.BaseApplication;
import com.jy.utils.AppGlobals;
import com.jy.utils.cache.SpManager;
import com.jy.utils.cache.CacheKeys;

import java.io.File;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;

public class PhoneUtils {
    /**
     * Return codes of getNetworkType; NETWORN_MOBILE is the code given to a connected mobile
     * network whose subtype and subtype name match none of the listed cases.
     */
    public static final int NETWORN_NONE = 0;
    public static final int NETWORN_ETHERNET = 1;
    public static final int NETWORN_WIFI = 2;
    public static final int NETWORN_2G = 4;
    public static final int NETWORN_3G = 5;
    public static final int NETWORN_4G = 6;
    public static final int NETWORN_5G = 7;
    public static final int NETWORN_MOBILE = 5;

    /**
     * A value counts as usable only if it is non-empty and contains no "unkn" substring, so for
     * example "unknown" is rejected and will not be cached or returned.
     */
    private static boolean isVaild(String id) {
        return !TextUtils.isEmpty(id) && !id.contains("unkn");
    }

    /**
     * 不要修改
     */
    public static String getDeviceId() {
        // The stored value wins whenever it passes isVaild, which keeps the id stable across calls
        // for as long as SpManager keeps returning it.
        String id = SpManager.getString("deviceId", "");
        if (isVaild(id)) {
            return id;
        }
        // On a miss a random UUID such as "3f2b...-..." in 36-character form becomes the id; it is
        // not derived from any hardware value.
        UUID uuid = UUID.randomUUID();
        id = uuid.toString();
        // 永久保存
        SpManager.save("deviceId", id);
        return id;
    }

    /**
     * 外部
     */
    public static String getIMEI() {
        // Delegates entirely to GetAppInfo.getPhoneId.
        return GetAppInfo.getPhoneId();
    }

    /**
     * 不要修改
     */
    public static String getIMSI() {
        // Returns the same stored UUID as getDeviceId, not a value read from the SIM.
        return getDeviceId();
    }

    public static String getMEID() {
        String meid = null;
        try {
            // The cache is checked first, and only a value that passes isVaild is ever written
            // back, so an unusable lookup is retried on the next call.
            meid = SpManager.getString("meid", "");
            if (isVaild(meid)) {
                return meid;
            }
            try {
                meid = getImeiOrMeid(false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (isVaild(meid)) {
                SpManager.save("meid", meid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null is turned into an empty string so callers never receive null.
        return meid == null ? "" : meid;
    }

    public static String getMac() {
        // Tries the Wi-Fi interface first, then the wired one, and only then falls back to the
        // fixed placeholder on the next lines.
        String mac = getMacByName("wlan0");
        if (TextUtils.isEmpty(mac)) {
            mac = getMacByName("eth0");
        }
        if (TextUtils.isEmpty(mac)) {
            mac = "DU:MM:YA:DD:RE:SS";
        }
        return mac;
    }

    public static String getWifiMac() {
        try {
            // Any failure here, including a missing service or null connection info, is caught and
            // turns into an empty string.
            WifiManager wifi = (WifiManager) AppGlobals.getApplication().getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            if (isVaild(mac)) {
                return mac;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private static String getMacByName(String name) {
        try {
            // Walks every network interface and stops at the first whose name matches exactly; if
            // none matches, the loop ends and an empty string is returned.
            List<NetworkInterface> all = Collections
                    .list(NetworkInterface.getNetworkInterfaces());
            for (NetworkInterface nif : all) {
                if (!TextUtils.equals(name, nif.getName()))
                    continue;

                byte[] macBytes = nif.getHardwareAddress();
                // A matching interface without a hardware address ends the search with an empty
                // string, which makes getMac move on to its next candidate.
                if (macBytes == null) {
                    return "";
                }

                StringBuilder mac = new StringBuilder();
                for (byte b : macBytes) {
                    // Each byte becomes two uppercase hex digits plus a colon; a negative byte is
                    // formatted as its unsigned value, so bytes {0x0A, (byte) 0xFF} give "0A:FF:"
                    // before the trailing colon is removed.
                    mac.append(String.format("%02X:", b));
                }

                if (mac.length() > 0) {
                    // Drops the final colon, so "0A:FF:" becomes "0A:FF"; the length check keeps
                    // an empty address from throwing here.
                    mac.deleteCharAt(mac.length() - 1);
                }
                return mac.toString();
            }
        } catch (Throwable ex) {
        }
        return "";
    }

    public static boolean isHuawei() {
        // Lowercases Build.BRAND and returns true when it contains either of the two brand
        // substrings.
        final String manufacturer = Build.BRAND.toLowerCase();
        return manufacturer.contains("huawei") || manufacturer.contains("honor");
    }

    private static String appVersionName = "1.0";
    private static int appVersionCode = 100;
    private static String appName = "";

    private static TelephonyManager getTelephonyManager() {
        return (TelephonyManager) AppGlobals.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static boolean hasPermission() {
        return ActivityCompat.checkSelfPermission(AppGlobals.getApplication(), Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
    }

    public static int getCarrier() {
        int isp = 0;
        try {
            String simOperator = getTelephonyManager().getSimOperator();
            // The SIM operator code is compared against fixed code groups mapped to 2, 1 and 3;
            // any other code, an empty string or a thrown exception leaves the result at 0.
            if ("46001".equals(simOperator) || "46006".equals(simOperator) || "46009".equals(simOperator)) {
                // 中国联通
                isp = 2;
            } else if ("46000".equals(simOperator) || "46002".equals(simOperator)
                    || "46004".equals(simOperator) || "46007".equals(simOperator)) {
                // 中国移动
                isp = 1;
            } else if ("46003".equals(simOperator) || "46005".equals(simOperator) || "46011".equals(simOperator)) {
                // 中国电信
                isp = 3;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return isp;
    }

    /**
     * 获取网络类型
     */
    public static int getNetworkType() {
        // Checks run in a fixed order: no active or available network gives NETWORN_NONE, then
        // Wi-Fi, then mobile, then ethernet, and the first connected one decides the result.
        int netType = NETWORN_NONE;
        try {
            ConnectivityManager connMgr = (ConnectivityManager) AppGlobals.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr == null) {
                return netType;
            }
            NetworkInfo info = connMgr.getActiveNetworkInfo();
            //检查网络是否可用
            if (info == null || !info.isAvailable()) {
                return netType;
            }
            //判断是否为WIFI
            NetworkInfo wifiInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            // A Wi-Fi network that is still CONNECTING is already reported as NETWORN_WIFI.
            if (null != wifiInfo) {
                NetworkInfo.State state = wifiInfo.getState();
                if (null != state) {
                    if (state == NetworkInfo.State.CONNECTED
                            || state == NetworkInfo.State.CONNECTING) {
                        netType = NETWORN_WIFI;
                        return netType;
                    }
                }
            }

            //判断是否为移动网络
            NetworkInfo mobileInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // The generation is taken from the subtype of the active network, while this mobile
            // NetworkInfo only supplies the connection state and the subtype name for the default
            // branch.
            if (null != mobileInfo) {
                NetworkInfo.State state = mobileInfo.getState();
                String strSubTypeName = mobileInfo.getSubtypeName();
                if (null != state) {
                    if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                        switch (info.getSubtype()) {
                            //2G
                            case TelephonyManager.NETWORK_TYPE_GPRS: // 联通2.5G GPRS 114kbps
                            case TelephonyManager.NETWORK_TYPE_EDGE: // 移动2.75G EDGE 1,18kbps
                            case TelephonyManager.NETWORK_TYPE_CDMA: // 电信2G中的CDMA 14kbps
                            case TelephonyManager.NETWORK_TYPE_1xRTT: // ~ 50-100 kbps
                            case TelephonyManager.NETWORK_TYPE_IDEN: // ~25 kbps
                                netType = NETWORN_2G;
                                break;
                            //3G
                            case TelephonyManager.NETWORK_TYPE_EVDO_0: // 电信3G
                            case TelephonyManager.NETWORK_TYPE_EVDO_A: // 电信3G
                            case TelephonyManager.NETWORK_TYPE_UMTS: // 3G WCDMA联通3g
                            case TelephonyManager.NETWORK_TYPE_HSDPA: // 3.5G 2.4 ~ 14.4 Mbps
                            case TelephonyManager.NETWORK_TYPE_HSUPA: // 3.5G 1 ~ 23 Mbps
                            case TelephonyManager.NETWORK_TYPE_HSPA: // 3G高速 UMTS 7-8 Mbps
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            case TelephonyManager.NETWORK_TYPE_EHRPD: // 电信 ~ 1-2 Mbps
                            case TelephonyManager.NETWORK_TYPE_HSPAP:
                                netType = NETWORN_3G;
                                break;
                            //4G
                            case TelephonyManager.NETWORK_TYPE_LTE: // 电信4G
                                netType = NETWORN_4G;
                                break;
                            case TelephonyManager.NETWORK_TYPE_NR:
                                netType = NETWORN_5G;
                                break;
                            default:
                                // Subtypes not listed above are classed by name: the three named
                                // 3G technologies give NETWORN_3G and anything else gives
                                // NETWORN_MOBILE.
                                if (strSubTypeName.equalsIgnoreCase("TD-SCDMA")
                                        || strSubTypeName.equalsIgnoreCase("WCDMA")
                                        || strSubTypeName.equalsIgnoreCase("CDMA2000")) {
                                    netType = NETWORN_3G;
                                } else {
                                    netType = NETWORN_MOBILE;
                                }
                        }
                        return netType;
                    }
                }
            }
            //以太网
            NetworkInfo ethNetInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
            // Reached only when neither Wi-Fi nor mobile is connected or connecting; if ethernet
            // is not connected either, the result stays NETWORN_NONE.
            if (ethNetInfo != null) {
                NetworkInfo.State state = ethNetInfo.getState();
                if (state != null) {
                    if (state == NetworkInfo.State.CONNECTED
                            || state == NetworkInfo.State.CONNECTING) {
                        netType = NETWORN_ETHERNET;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return netType;
    }

    /**
     * 获取网络类型
     */
    public static String getNetworkTypeStr() {
        // Follows the same checks and order as getNetworkType but returns labels such as "Wi-Fi",
        // "2G", "3G", "4G" or "5G", and "Unknown" when there is no usable network or an exception
        // occurs.
        try {
            ConnectivityManager connMgr = (ConnectivityManager) AppGlobals.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connMgr == null) {
                return "Unknown";
            }
            NetworkInfo info = connMgr.getActiveNetworkInfo();
            //检查网络是否可用
            if (info == null || !info.isAvailable()) {
                return "Unknown";
            }
            //判断是否为WIFI
            NetworkInfo wifiInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (null != wifiInfo) {
                NetworkInfo.State state = wifiInfo.getState();
                if (null != state) {
                    if (state == NetworkInfo.State.CONNECTED
                            || state == NetworkInfo.State.CONNECTING) {
                        return "Wi-Fi";
                    }
                }
            }

            //判断是否为移动网络
            NetworkInfo mobileInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (null != mobileInfo) {
                NetworkInfo.State state = mobileInfo.getState();
                String strSubTypeName = mobileInfo.getSubtypeName();
                if (null != state) {
                    if (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING) {
                        switch (info.getSubtype()) {
                            //2G
                            case TelephonyManager.NETWORK_TYPE_GPRS: // 联通2.5G GPRS 114kbps
                            case TelephonyManager.NETWORK_TYPE_EDGE: // 移动2.75G EDGE 1,18kbps
                            case TelephonyManager.NETWORK_TYPE_CDMA: // 电信2G中的CDMA 14kbps
                            case TelephonyManager.NETWORK_TYPE_1xRTT: // ~ 50-100 kbps
                            case TelephonyManager.NETWORK_TYPE_IDEN: // ~25 kbps
                                return "2G";
                            //3G
                            case TelephonyManager.NETWORK_TYPE_EVDO_0: // 电信3G
                            case TelephonyManager.NETWORK_TYPE_EVDO_A: // 电信3G
                            case TelephonyManager.NETWORK_TYPE_UMTS: // 3G WCDMA联通3g
                            case TelephonyManager.NETWORK_TYPE_HSDPA: // 3.5G 2.4 ~ 14.4 Mbps
                            case TelephonyManager.NETWORK_TYPE_HSUPA: // 3.5G 1 ~ 23 Mbps
                            case TelephonyManager.NETWORK_TYPE_HSPA: // 3G高速 UMTS 7-8 Mbps
                            case TelephonyManager.NETWORK_TYPE_EVDO_B:
                            case TelephonyManager.NETWORK_TYPE_EHRPD: // 电信 ~ 1-2 Mbps
                            case TelephonyManager.NETWORK_TYPE_HSPAP:
                                return "3G";

                            //4G
                            case TelephonyManager.NETWORK_TYPE_LTE: // 电信4G
                                return "4G";
                            case TelephonyManager.NETWORK_TYPE_NR:
                                return "5G";
                            default:
                                if (strSubTypeName.equalsIgnoreCase("TD-SCDMA")
                                        || strSubTypeName.equalsIgnoreCase("WCDMA")
                                        || strSubTypeName.equalsIgnoreCase("CDMA2000")) {
                                    return "3G";
                                }
                        }
                        return "4G";
                    }
                }
            }
            //以太网
            NetworkInfo ethNetInfo = connMgr.getNetworkInfo(ConnectivityManager.TYPE_ETHERNET);
            if (ethNetInfo != null) {
                NetworkInfo.State state = ethNetInfo.getState();
                if (state != null) {
                    if (state == NetworkInfo.State.CONNECTED
                            || state == NetworkInfo.State.CONNECTING) {
                        return "4G";
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "Unknown";
    }

    /**
     * 分辨率
     */
    public static String getResolution() {
        try {
            Resources resources = AppGlobals.getApplication().getResources();
            DisplayMetrics displayMetrics = resources.getDisplayMetrics();
            // Gives width then height in pixels, for example "1080x2340" for a portrait screen of
            // that size.
            return displayMetrics.widthPixels + "x" + displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Fallback used only when reading the display metrics throws.
        return "1080x1920";
    }

    /**
     * 屏幕密度
     */
    public static String getDensity() {
        Resources resources = AppGlobals.getApplication().getResources();
        DisplayMetrics displayMetrics = resources.getDisplayMetrics();
        // The float density is turned into text, so a density of 2.75 gives "2.75"; unlike most
        // methods here this one has no exception handling.
        return displayMetrics.density + "";
    }

    public static String getAppVersion() {
        return BaseApplication.getBaseApplication().getAppVersion();
    }

    public static int getAppVersionCode() {
        return BaseApplication.getBaseApplication().getAppVersionCode();
    }

    public static String getAppName() {
        return BaseApplication.getBaseApplication().getAppName();
    }

    public static String getAndroidID() {
        try {
            // The cache key is the concatenation "base_getAndroidID".
            String androidID = SpManager.getString("base_" + "getAndroidID", "");
            if (isVaild(androidID)) {
                return androidID;
            } else {
                @SuppressLint("HardwareIds")
                String id = Settings.Secure.getString(AppGlobals.getApplication().getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                // Only a value that passes isVaild is saved, so an empty or unknown id is read
                // again from settings on the next call.
                if (isVaild(id)) {
                    SpManager.save("base_" + "getAndroidID", id);
                    return id;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getSerialNumber() {
        String serial = null;
        // On Android O and later the serial comes from Build.getSerial, which can throw
        // SecurityException when the app lacks the needed permission; the exception is caught and
        // the serial stays null.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                serial = Build.getSerial();
            } catch (SecurityException e) {
                e.printStackTrace();
            }
        } else {
            serial = Build.SERIAL;
        }
        // An empty or null serial falls back to the "ro.serialno" system property read through
        // reflection on android.os.SystemProperties.
        if (TextUtils.isEmpty(serial)) {
            try {
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method get = c.getMethod("get", String.class);
                serial = (String) get.invoke(c, "ro.serialno");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Null becomes an empty string.
        return serial == null ? "" : serial;
    }

    public static String getUUID() {
        try {
            // Each call hashes a new random UUID, so unlike getDeviceId the result differs on
            // every call and is not stored.
            return MD5.md5(UUID.randomUUID().toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getVendor() {
        return Build.BRAND;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static String getLan() {
        try {
            // Returns the language code of the current configuration locale, for example "en";
            // "zh" is returned only if this lookup throws.
            return AppGlobals.getApplication().getResources().getConfiguration().locale.getLanguage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "zh";
    }

    public static int isRoot() {
        // Each directory is checked for an executable file named su; the first hit returns 1, and
        // no hit or an exception gives 0.
        String[] pathArr = {"/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/", "/su/bin/"};
        try {
            for (String path : pathArr) {
                File file = new File(path + "su");
                if (file.exists() && file.canExecute()) {
                    return 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static int getSimCount() {
        try {
            TelephonyManager tm = (TelephonyManager) AppGlobals.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
            // Fallback of 1 is returned when the service lookup or getPhoneCount throws.
            return tm.getPhoneCount();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    public static String getImeiOrMeid(boolean meid) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return "";
        }
        return "";
    }

    private static String getMinOne(String ril, String persist) {
        boolean rilIsEmpty = TextUtils.isEmpty(ril);
        boolean persistIsEmpty = TextUtils.isEmpty(persist);
        if (rilIsEmpty && persistIsEmpty) {
            return "";
        } else if (!rilIsEmpty && !persistIsEmpty) {
            return ril.compareTo(persist) <= 0 ? ril : persist;
        } else {
            return !rilIsEmpty ? ril : persist;
        }
    }

    private static String getSystemPropertyByReflect(String key) {
        try {
            Class clazz = Class.forName("android.os.SystemProperties");
            Method getMethod = clazz.getMethod("get", String.class, String.class);
            return (String) getMethod.invoke(clazz, key, "");
        } catch (Exception e) {
        }
        return "";
    }

    public static int isDevDebug() {
        try {
            // Returns 1 when the ADB setting is above 0, 0 when it is 0 or absent, and -1 only
            // when reading it throws.
            boolean isAdb = Settings.Secure.getInt(AppGlobals.getApplication().getContentResolver(), Settings.Global.ADB_ENABLED, 0) > 0;
            return isAdb ? 1 : 0;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    public static String getSimSeriaNum() {
        String ret = null;
        try {
            TelephonyManager tm = (TelephonyManager) AppGlobals.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
            // A SecurityException from this call is caught like any other exception, leaving the
            // result empty.
            ret = tm.getSimSerialNumber();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret == null ? "" : ret;
    }

    /**
     * 获取设备的IP地址
     *
     * @param useIPv4 是否用IPv4
     */
    public static String getIPAddress(boolean useIPv4) {
        try {
            // Addresses from every interface that is up and not loopback are gathered; addFirst
            // puts each new one at the front, so the last address found is checked first.
            List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
            LinkedList<InetAddress> addrs = new LinkedList<InetAddress>();
            for (NetworkInterface intf : interfaces) {
                if (intf.isUp() && !intf.isLoopback()) {
                    Enumeration<InetAddress> ee = intf.getInetAddresses();
                    while (ee.hasMoreElements())
                        addrs.addFirst(ee.nextElement());
                }
            }
            for (InetAddress addr : addrs) {
                if (!addr.isLoopbackAddress()) {
                    String sAddr = addr.getHostAddress();
                    boolean isIPv4 = sAddr.indexOf(':') < 0;

                    if (useIPv4) {
                        if (isIPv4)
                            return sAddr;
                    } else {
                        if (!isIPv4) {
                            int delim = sAddr.indexOf('%'); // drop ip6 scope suffix
                            // For "fe80::1%wlan0" the delimiter is found at index 7, giving
                            // "FE80::1".
                            return delim < 0 ? sAddr.toUpperCase() : sAddr.substring(0, delim).toUpperCase();
                        }
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getChannel() {
        // Lookup order is the cached value, then HumeSDK.getChannel, then the UMENG_CHANNEL
        // meta-data entry of this app's manifest; each later source is tried only while the
        // channel is still empty.
        String channel = SpManager.getString(CacheKeys.channel, "");
        if (TextUtils.isEmpty(channel)) {
            try {
                // The HumeSDK result is saved even when empty, so an empty cached value still
                // leads to both lookups on the next call.
                channel = HumeSDK.getChannel(AppGlobals.getApplication());
                SpManager.save(CacheKeys.channel, channel);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(channel)) {
            try {
                // Only a non-empty meta-data value is cached; a missing key leaves the channel
                // null, and a missing meta-data bundle throws and is caught, leaving the previous
                // value.
                channel = AppGlobals.getApplication().getPackageManager()
                        .getApplicationInfo(AppGlobals.getApplication().getApplicationInfo().packageName, PackageManager.GET_META_DATA).metaData.getString("UMENG_CHANNEL");
                if (!TextUtils.isEmpty(channel)) {
                    SpManager.save(CacheKeys.channel, channel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return channel;
    }


    public static String getApplicationId() {
        String applicationId = "";
        try {
            // Returns an empty string only if getting the package name throws.
            applicationId = AppGlobals.getApplication().getPackageName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return applicationId;
    }
}
