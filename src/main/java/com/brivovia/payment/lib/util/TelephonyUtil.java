package com.brivovia.payment.lib.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class TelephonyUtil {

    /**
     * The subscriber id (IMSI), or null when there is no SIM or the platform refuses it.
     */
    public static String getSubscriberId(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            return tm.getSubscriberId();
        } catch (SecurityException e) {
            // Android 10 and later keep the subscriber id from ordinary apps.
            return null;
        }
    }
}
