package com.brivovia.payment.sdk.entity;

/**
 * A pay type, keyed by its code in the server's data. The server entry whose rule admitted the
 * type last is kept on the constant (setType).
 */
public enum PaymentType {
    SMS("101"),
    GOOGLEWALLET("201"),
    CREDIT_CARD("301"),
    DEBIT_CARD("302"),
    NET_BANK("303"),
    PAYTM_WALLET("304"),
    ONE_CARD("305"),
    CASH_U("306"),
    NINEGAMETEST("999");

    private final String code;
    /**
     * Mutable state on an enum constant is shared across the whole process; each setType
     * overwrites it.
     */
    private AuthResponse.ResponseBody.PayType type;

    PaymentType(String code) {
        this.code = code;
    }

    /**
     * @return the code, e.g. "201"
     */
    public String getName() {
        return code;
    }

    public AuthResponse.ResponseBody.PayType getType() {
        return type;
    }

    public void setType(AuthResponse.ResponseBody.PayType type) {
        this.type = type;
    }

    /**
     * @return the type with that code, or null for an unknown or null code
     */
    public static PaymentType stringToValue(String code) {
        for (PaymentType t : values()) {
            // The constant's code is compared with the argument, so a null code gives null rather
            // than an exception.
            if (t.code.equals(code)) {
                return t;
            }
        }
        return null;
    }
}
