package com.jy.utils.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.jy.utils.AppGlobals;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Installed packages and APK files: listing, validity, install.
 */
public class ApkUtils {

    /**
     * Package names of every installed app.
     */
    public static List<String> getApkInstallList() {
        List<String> list = new ArrayList<>();
        // Flag 0 asks for no extra details. From Android 11, the list holds only packages visible
        // to this app.
        for (PackageInfo info : AppGlobals.getApplication().getPackageManager().getInstalledPackages(0)) {
            list.add(info.packageName);
        }
        return list;
    }

    /**
     * True when the file exists and the package manager can read it as an APK, so a partial
     * download counts as invalid.
     */
    public static boolean checkApkFileIsVaild(String path) {
        // isFile rejects a missing path or a directory before the package manager parses anything.
        return new File(path).isFile()
                && AppGlobals.getApplication().getPackageManager().getPackageArchiveInfo(path, 0) != null;
    }

    /**
     * Opens the system installer on the APK. From Android 7 the file is handed over through the
     * app's FileProvider (authority <package>.fileprovider).
     */
    public static void installApk(Context context, String path) {
        File file = new File(path);
        Uri uri;
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
            // Lets the installer read the content uri without holding any storage permission.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(file);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Required because context may not be an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * From Android 11, this is subject to the same package visibility as getApkInstallList.
     */
    public static boolean isInstall(String packageName) {
        try {
            AppGlobals.getApplication().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
