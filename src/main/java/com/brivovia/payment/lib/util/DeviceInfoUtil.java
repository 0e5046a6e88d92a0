package com.brivovia.payment.lib.util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceInfoUtil {

    /**
     * The device id (IMEI on GSM phones), or null when there is none or the platform refuses it.
     */
    public static String getImei(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return tm.getDeviceId();
        } catch (SecurityException e) {
            // Android 10 and later keep the device id from ordinary apps.
            return null;
        }
    }

    public static String getAndroidId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /**
     * The app's package name.
     */
    public static String getAppId(Context context) {
        return context.getPackageName();
    }

    public static String getOsVersion(Context context) {
        return Build.VERSION.RELEASE;
    }
}
