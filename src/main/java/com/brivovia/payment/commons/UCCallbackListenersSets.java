package com.brivovia.payment.commons;

import com.brivovia.payment.sdk.Response;
import com.brivovia.payment.sdk.SDKCallbackListener;
import com.brivovia.payment.sdk.SDKError;

/**
 * The game's listeners: the one given to initSDK and the one given to pay. exitSDK forgets them,
 * so a result arriving after that reaches no one.
 */
public class UCCallbackListenersSets {
    /**
     * Static, so there is one listener of each kind per process; setting a new one replaces the
     * old.
     */
    private static SDKCallbackListener initListener;
    private static SDKCallbackListener payListener;

    public static void setInitListener(SDKCallbackListener listener) {
        initListener = listener;
    }

    public static void setPayListener(SDKCallbackListener listener) {
        payListener = listener;
    }

    public static void clear() {
        initListener = null;
        payListener = null;
    }

    /**
     * Code 1 is success (a type 100 response with msg); any other code is an error with msg.
     */
    public static void callbackInitResult(int code, String msg) {
        // With no init listener the result is dropped, not queued for a later listener.
        if (initListener == null) {
            return;
        }
        if (code == 1) {
            initListener.onSuccessful(1, new Response(100, msg));
        } else {
            initListener.onErrorResponse(new SDKError(msg, code));
        }
    }

    /**
     * Tells the game that the order tradeId was paid (a type 101 response).
     */
    public static void callbackPayResult(String tradeId) {
        // With no pay listener the paid order id is dropped without notice.
        if (payListener != null) {
            payListener.onSuccessful(1, new Response(101, tradeId));
        }
    }
}
