/*
 * Wraps MMKV as a key-value store with typed save, get and remove calls. Every call opens its
 * instance by ID through mmkvWithID. A null or empty spName selects the NORMAL instance, and any
 * other name selects an instance of its own. Overloads without spName use NORMAL. save(String,
 * Object) picks the put method from the value's runtime type.
 */
package com.jy.utils.cache;

import android.text.TextUtils;

import com.tencent.mmkv.MMKV;

public class SpManager {
    /**
     * ID of the default instance; mmkv(null) and the getters without a store name both resolve to
     * it.
     */
    public static final String common = "NORMAL";

    private static MMKV mmkv() {
        return mmkv(null);
    }

    private static MMKV mmkv(String spName) {

        // Mode 0 is passed for every instance. Empty and null names both map to NORMAL, so
        // save(null, ...) and getString(common, ...) reach the same data.
        return TextUtils.isEmpty(spName) ? MMKV.mmkvWithID(common, 0) : MMKV.mmkvWithID(spName, 0);

    }


    //---------------------------save 数据----------------------------------------------------------------

    public static void save(String key, Object value) {
        // Integer, Long, Float and Boolean are checked in turn, and anything else is cast to
        // String. A Double, for example, throws ClassCastException there, which is caught and
        // printed, and nothing is saved. A null value fails every instanceof test and reaches
        // putString as null.
        try {
            if (value instanceof Integer) {
                mmkv().putInt(key, (int) value);
            } else if (value instanceof Long) {
                mmkv().putLong(key, (long) value);
            } else if (value instanceof Float) {
                mmkv().putFloat(key, (float) value);
            } else if (value instanceof Boolean) {
                mmkv().putBoolean(key, (Boolean) value);
            } else {
                mmkv().putString(key, (String) value);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty or null keys are skipped, and MMKV errors are printed rather than thrown.
     */
    public static void remove(String key) {
        if (!TextUtils.isEmpty(key)) {
            try {
                mmkv().remove(key);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Unlike save(String, Object), these typed overloads have no try/catch around the MMKV call.
     */
    public static void save(String spName, String key, String value) {
        mmkv(spName).putString(key, value);
    }

    public static void save(String spName, String key, int value) {
        mmkv(spName).putInt(key, value);
    }

    public static void save(String spName, String key, long value) {
        mmkv(spName).putLong(key, value);
    }

    public static void save(String spName, String key, float value) {
        mmkv(spName).putFloat(key, value);
    }

    public static void save(String spName, String key, boolean value) {
        mmkv(spName).putBoolean(key, value);
    }


    /**
     * A null spName routes to NORMAL through mmkv(spName). With a String or primitive argument,
     * Java picks these specific overloads over save(String, Object), which is reached only for
     * other static types such as Object or boxed numbers.
     */
    public static void save(String key, String value) {
        save(null, key, value);
    }

    public static void save(String key, int value) {
        save(null, key, value);
    }

    public static void save(String key, long value) {
        save(null, key, value);
    }

    public static void save(String key, float value) {
        save(null, key, value);
    }

    public static void save(String key, boolean value) {
        save(null, key, value);
    }

    //---------------------------get 数据----------------------------------------------------------------

    public static String getString(String spName, String key, String defValue) {
        return mmkv(spName).getString(key, defValue);
    }

    public static long getLong(String spName, String key, long defValue) {
        return mmkv(spName).getLong(key, defValue);
    }


    public static int getInt(String spName, String key, int defValue) {
        return mmkv(spName).getInt(key, defValue);
    }

    public static float getFloat(String spName, String key, float defValue) {
        return mmkv(spName).getFloat(key, defValue);
    }

    public static boolean getBoolean(String spName, String key, boolean defValue) {
        return mmkv(spName).getBoolean(key, defValue);
    }


    /**
     * Passes common explicitly rather than null; both select the same instance.
     */
    public static String getString(String key, String defValue) {
        return getString(common, key, defValue);
    }

    public static long getLong(String key, long defValue) {
        return getLong(common, key, defValue);
    }

    public static int getInt(String key, int defValue) {
        return getInt(common, key, defValue);
    }


    public static float getFloat(String key, float defValue) {
        return getFloat(common, key, defValue);
    }


    public static boolean getBoolean(String key, boolean defValue) {
        return getBoolean(common, key, defValue);
    }


}
