package com.brivovia.payment.lib.resource.style;

import java.util.Locale;

/** Facts about the default locale that decide text direction and Arabic-only layout. */
public class LocaleUtil {

    /**
     * True when the default locale is written right to left (Arabic, Hebrew, Persian, ...): the
     * language's own name starts with a right-to-left letter.
     */
    public static boolean isRtl() {
        Locale locale = Locale.getDefault();
        String name = locale.getDisplayName(locale);
        if (name.length() == 0) {
            return false;
        }
        byte dir = Character.getDirectionality(name.charAt(0));
        return dir == Character.DIRECTIONALITY_RIGHT_TO_LEFT
                || dir == Character.DIRECTIONALITY_RIGHT_TO_LEFT_ARABIC;
    }

    public static boolean isArabicLocale() {
        return "ar".equalsIgnoreCase(Locale.getDefault().getLanguage());
    }
}
