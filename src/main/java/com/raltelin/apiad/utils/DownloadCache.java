package com.raltelin.apiad.utils;

import android.text.TextUtils;

import com.jy.utils.cache.SpManager;

/**
 * Keeps what a downloaded ad app needs once it is installed: the bid (its install trackers) by
 * package name, and the ad's point JSON by package name and by download URL.
 */
public class DownloadCache {
    /**
     * The SpManager key is the prefix plus the package name or the URL.
     */
    public static final String pkg_info = "apiad_pkg_info_";
    public static final String point_count = "apiad_point_count_";

    public static void addPkgInfo(String packageName, String bidJson) {
        // An empty name would leave only the bare prefix as key, and every such call would
        // overwrite it, so it is skipped.
        if (!TextUtils.isEmpty(packageName)) {
            SpManager.save(pkg_info + packageName, bidJson);
        }
    }

    public static void savePointCount(String key, String pointJson) {
        if (!TextUtils.isEmpty(key)) {
            SpManager.save(point_count + key, pointJson);
        }
    }
}
