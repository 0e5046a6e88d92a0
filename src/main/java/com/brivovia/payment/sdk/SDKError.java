/*
 * A checked exception that carries an integer code, such as 4104, beside its message.
 */
package com.brivovia.payment.sdk;

public class SDKError extends Exception {
    private static final long serialVersionUID = 1L;

    private final int code;

    public SDKError(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
