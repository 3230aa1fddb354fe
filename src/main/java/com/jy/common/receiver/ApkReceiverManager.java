/*
 * Registers an application-wide receiver for package-added broadcasts and passes each new package
 * name to CpaManager.installReport.
 */
package com.jy.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.jy.utils.AppGlobals;
import com.jy.utils.cpa.CpaManager;

/**
 * Watches app installs (PACKAGE_ADDED) and reports the CPA task of the installed package as done.
 */
public class ApkReceiverManager {
    private static BroadcastReceiver receiver;

    public static synchronized void registerReceiver() {
        // The static field is also the guard. Once it is set, later calls return at once, so the
        // receiver is registered only once per process.
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getData() != null) {
                    // For package broadcasts the data URI has the form package:<name>, so its
                    // scheme-specific part is the package name.
                    CpaManager.installReport(intent.getData().getSchemeSpecificPart());
                }
            }
        };
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        // RECEIVER_EXPORTED exists only from API 33, so older versions use the two-argument
        // overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            AppGlobals.getApplication().registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            AppGlobals.getApplication().registerReceiver(receiver, filter);
        }
    }
}
