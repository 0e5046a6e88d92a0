package com.brivovia.payment.lib.config;

import android.content.Intent;

/**
 * A payment channel that needs setup and teardown around the payment window (Google billing is
 * one). Also holds the Google-only mode the server's auth reply sets.
 */
public abstract class SdkConfig {
    /**
     * Static, so the mode applies to the whole process until it is set again.
     */
    private static boolean googlePayMode = false;

    public static boolean isGooglePayMode() {
        return googlePayMode;
    }

    public static void setGooglePayMode(boolean on) {
        googlePayMode = on;
    }

    /**
     * The payment window calls this each time it opens, so one instance may be set up more than
     * once.
     */
    public abstract void setup();

    public abstract void dispose();

    /**
     * @return true when the result belonged to this channel and was handled
     */
    public abstract boolean handleActivityResult(int requestCode, int resultCode, Intent data);
}
