package com.brivovia.payment.lib.protocol;

import com.brivovia.payment.lib.globals.AppGlobals;
import com.brivovia.payment.lib.model.CountryResource;
import com.brivovia.payment.ui.page.PageConstants;

/**
 * Reads and writes the shared SDK state that the UI switches on.
 */
public class IShareVarsOperater {

    public static boolean showProductList() {
        return AppGlobals.featureSwitches.get(AppGlobals.SHOW_PRODUCT_LIST_KEY);
    }

    public static void setMainPageId(int pageId) {
        PageConstants.MAIN_PAGE = pageId;
    }

    /**
     * The country is chosen: the country dialog is not shown again.
     */
    public static void setCountrySelected() {
        AppGlobals.featureSwitches.put(AppGlobals.SHOW_COUNTRY_CHOICE_KEY, false);
    }

    public static void setCountryCode(String isoCode) {
        AppGlobals.countryResource = CountryResource.load(isoCode);
    }
}
