package com.brivovia.payment.sdk.entity;

/**
 * Product type as the server codes it: "1" an item, "2" a currency.
 */
public enum ProductType {
    ITEM("1"),
    CURRENCY("2");

    private final String code;

    ProductType(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    /**
     * @return the type with that code, or null for an unknown or null code
     */
    public static ProductType stringToValue(String code) {
        for (ProductType t : values()) {
            // The constant's code is compared with the argument, so a null code gives null rather
            // than an exception.
            if (t.code.equals(code)) {
                return t;
            }
        }
        return null;
    }
}
