/*
 * Holds the SDK's shared constants: client identification strings, orientation codes, app cache
 * policy values, and intent action and key names.
 */
package com.brivovia.payment.sdk.common;

import android.os.Build;

public final class CommonConst {

    public static final String CLIENT_PARAM_KEY_OS = "android";
    /**
     * MVE and CLIENT_PARAM_KEY_VE are not final, so other code can reassign them at runtime, and
     * readers see whatever was set last.
     */
    public static String MVE = "sdk_3.4.7";
    public static String CLIENT_PARAM_KEY_VE = "3.4.7";
    /**
     * Built once when the class loads, giving a string of the form "API Level-<SDK> -
     * <MANUFACTURER>-<RELEASE>" for the running device.
     */
    public static final String CLIENT_PARAM_KEY_FR = "API Level-"
            + Build.VERSION.SDK + " - " + Build.MANUFACTURER + "-"
            + Build.VERSION.RELEASE;
    public static final String CLIENT_PARAM_KEY_EX_MODEL = Build.MODEL;

    public static final String ABOUT_BLANK = "about:blank";
    public static final int NETWORK_REQUEST_RETRY_COUNT = 1;

    public static final String ORIENT = "orient";
    public static final String ORIENT_LANDSCAPE = "L";
    public static final String ORIENT_PORTRAIT = "P";

    public static final int APP_CACHE_POLICY_DISABLE = 0;
    public static final int APP_CACHE_POLICY_DISABLE_AND_CLEAR = 1;
    public static final int APP_CACHE_POLICY_ENABLE = 2;
    public final static String BUBBLE_UPDATE_ACTION = "uc.bubble.update.action";
    public static final String NOTIFY_ZONE = "notifyZone";
}
