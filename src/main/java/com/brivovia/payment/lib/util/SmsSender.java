package com.brivovia.payment.lib.util;

import android.app.PendingIntent;
import android.telephony.SmsManager;

public class SmsSender {

    /**
     * Sends one text SMS; the results arrive through the two intents. Failures of the call itself
     * are thrown to the caller.
     */
    public static void send(String port, String text, PendingIntent sentIntent, PendingIntent deliveryIntent) {
        SmsManager.getDefault().sendTextMessage(port, null, text, sentIntent, deliveryIntent);
    }
}
