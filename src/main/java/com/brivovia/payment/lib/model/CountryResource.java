package com.brivovia.payment.lib.model;

import java.io.Serializable;

/**
 * The country the user chose in the country dialog ("" while none is chosen). Requests send it
 * in preference to the SIM's country.
 */
public class CountryResource implements Serializable {
    private static final long serialVersionUID = 1L;

    private String code;

    private CountryResource(String code) {
        this.code = code;
    }

    /**
     * @return the chosen country; an unsupported or empty code gives the empty choice
     */
    public static CountryResource load(String isoCode) {
        return new CountryResource(CountryCodes.load(isoCode).getCode());
    }

    public String getCode() {
        return code;
    }
}
