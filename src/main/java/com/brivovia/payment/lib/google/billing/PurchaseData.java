/*
 * Keeps Play's raw purchase JSON and signature as given, and reads orderId and purchaseState from
 * the JSON once when built.
 */
package com.brivovia.payment.lib.google.billing;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A purchase as Google Play reports it: the signed JSON (INAPP_PURCHASE_DATA) and its signature.
 */
public class PurchaseData {
    private final String originalJson;
    private final String signature;
    private final String orderId;
    private final int purchaseState;

    public PurchaseData(String json, String signature) throws JSONException {
        this.originalJson = json;
        this.signature = signature;
        // Throws JSONException when json is not a JSON object, which IabUtil reports as
        // BAD_RESPONSE. A missing key gives "" or 0, so an absent purchaseState reads as 0.
        JSONObject o = new JSONObject(json);
        orderId = o.optString("orderId");
        purchaseState = o.optInt("purchaseState");
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * @return 0 purchased, 1 cancelled, 2 refunded
     */
    public int getPurchaseState() {
        return purchaseState;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}
