package com.brivovia.payment.lib.util;

import android.content.Context;
import android.telephony.TelephonyManager;

public class SimUtil {

    /**
     * The SIM operator's MCC+MNC (e.g. "40445"), or "" when no SIM is ready.
     */
    public static String getSimOperator(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getSimOperator();
    }
}
