package com.brivovia.payment.sdk;

/**
 * The game's listener for the init result (type 100) and the payment result (type 101).
 */
public interface SDKCallbackListener {

    /**
     * Per the interface's own note, this is called with the result of init or of payment.
     */
    void onSuccessful(int status, Response response);

    /**
     * SDKError.getCode tells failures apart; SdkBootstrap uses 4101 to 4103.
     */
    void onErrorResponse(SDKError error);
}
