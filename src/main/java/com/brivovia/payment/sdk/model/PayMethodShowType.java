package com.brivovia.payment.sdk.model;

/**
 * How the pay types are offered; the server sends the ordinal. Default: one type picked for the
 * user (quick pay, page 10002). List: the menu (page 10000).
 */
public enum PayMethodShowType {
    /**
     * The server sends the ordinal, so reordering these constants changes what every value means.
     */
    Default, List
}
