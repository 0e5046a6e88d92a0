package com.brivovia.payment.lib.util;

import com.brivovia.payment.lib.model.CountryCodes;

public class MccUtil {

    /**
     * @return the ISO code of the supported country using that mobile country code, or null
     */
    public static String getResourceName(int mcc) {
        return CountryCodes.codeForMcc(mcc);
    }
}
