package com.brivovia.payment.lib.util;

import android.content.Context;

import com.brivovia.payment.sdk.setting.SdkPreference;

public class ChannelUtil {

    /**
     * The channel id kept in the SDK settings (SdkPreference, read through SharedVars.context),
     * or null when none was stored.
     */
    public static String getChannelId(Context context) {
        return SdkPreference.getChannelId();
    }
}
