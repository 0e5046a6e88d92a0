package com.brivovia.payment.sdk;

import android.content.Context;

/**
 * Set by SDKCore.initSDK: the application context and the game's app id.
 */
public class SharedVars {
    /**
     * The application context, so this static never keeps an Activity alive.
     */
    public static Context context;
    public static String appId;
}
