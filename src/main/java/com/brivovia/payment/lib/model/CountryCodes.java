package com.brivovia.payment.lib.model;

import java.io.Serializable;

/**
 * The countries the SDK supports: name (as the country dialog shows it), ISO code and the mobile
 * country codes (MCC) of their SIM cards. An instance is one country, or the empty country.
 */
public class CountryCodes implements Serializable {
    private static final long serialVersionUID = 1L;

    private static final String[] NAMES = {"India", "Saudi Arabia", "Egypt", "United Arab Emirates",
            "Indonesia", "China", "United States"};
    private static final String[] CODES = {"IN", "SA", "EG", "AE", "ID", "CN", "US"};
    private static final int[][] MCCS = {{404, 405}, {420}, {602}, {424}, {510}, {460},
            {310, 311, 312, 313, 314, 315, 316}};

    private String code = "";

    private CountryCodes() {
    }

    /**
     * @return the supported country with that ISO code, or the empty country ("" or unknown code)
     */
    public static CountryCodes load(String isoCode) {
        CountryCodes country = new CountryCodes();
        for (int i = 0; i < CODES.length; i++) {
            if (CODES[i].equalsIgnoreCase(isoCode)) {
                country.code = CODES[i];
                break;
            }
        }
        return country;
    }

    public String getCode() {
        return code;
    }

    /**
     * @param name a country name from the dialog
     * @return the ISO code, or "" when the country is not supported
     */
    public static String toCountryCode(String name) {
        for (int i = 0; i < CODES.length; i++) {
            if (NAMES[i].equalsIgnoreCase(name)) {
                return CODES[i];
            }
        }
        return "";
    }

    public static String[] getNames() {
        return NAMES.clone();
    }

    /**
     * @return the ISO code of the country using that MCC, or null when none is supported
     */
    public static String codeForMcc(int mcc) {
        for (int i = 0; i < MCCS.length; i++) {
            for (int m : MCCS[i]) {
                if (m == mcc) {
                    return CODES[i];
                }
            }
        }
        return null;
    }
}
