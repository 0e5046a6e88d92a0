/*
 * Checked exception signalling a Base64 decoding failure, with an optional message.
 */
package com.brivovia.payment.sdk.utils;

public class Base64DecoderException extends Exception {

    private static final long serialVersionUID = 1L;

    public Base64DecoderException() {
        super();
    }

    public Base64DecoderException(String s) {
        super(s);
    }
}
