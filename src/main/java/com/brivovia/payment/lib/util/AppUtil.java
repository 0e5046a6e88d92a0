package com.brivovia.payment.lib.util;

import android.content.Context;
import android.content.pm.PackageManager;

public class AppUtil {

    /**
     * The SIM's IMSI (the subscriber id), or null when unavailable.
     */
    public static String getImsi(Context context) {
        return TelephonyUtil.getSubscriberId(context);
    }

    public static int getVersionCode(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
            return 0;
        }
    }

    public static String getVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
            return null;
        }
    }

    /**
     * One readable line of an event log text ("k=v&k=v" becomes "k=v, k=v", line breaks become
     * spaces).
     */
    public static String formatLogText(String text) {
        return text.replace("&", ", ").replace('\r', ' ').replace('\n', ' ');
    }
}
