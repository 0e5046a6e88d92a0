package com.brivovia.payment.lib.resource.style;

import com.brivovia.payment.ui.page.PageUtil;

/**
 * Sizes of the payment window. The design is 720 units wide; titleBarHeight and footerHeight
 * return pixels for the given screen width, the margins return design units.
 */
public class LayoutUtil {
    public static int titleBarHeight(int screenWidth) {
        return PageUtil.countIntByScreen(100, screenWidth);
    }

    public static int footerHeight(int screenWidth) {
        return PageUtil.countIntByScreen(80, screenWidth);
    }

    /** Top margin of a page section, in design units. */
    public static int getSectionMarginTop(int screenWidth) {
        return 30;
    }

    /** Top margin of the first pay type row, in design units (the others use 6). */
    public static int computeFirstMargin(int screenWidth) {
        return 24;
    }
}
