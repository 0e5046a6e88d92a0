package com.brivovia.payment.lib.google.billing;

/**
 * The outcome of a Google billing call: Play's response code (0 is success) or one of IabUtil's
 * own negative codes, with a message.
 */
public class PurchaseResult {
    private final int response;
    private final String message;

    /**
     * A response of 0 is success. Negative values are IabUtil's own codes; the others are Play's.
     */
    public PurchaseResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }
}
