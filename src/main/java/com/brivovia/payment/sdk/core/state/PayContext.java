package com.brivovia.payment.sdk.core.state;

import com.brivovia.payment.sdk.entity.AuthResponse;

/**
 * State of the current payment session: the page shown and the server's auth reply.
 */
public class PayContext {
    public static int currentPageId;
    /**
     * Set by SdkBootstrap, and only from an "ok" auth reply.
     */
    public static AuthResponse payInitResponse;
}
