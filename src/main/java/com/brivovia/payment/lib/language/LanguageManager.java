/*
 * Loads a table of UI strings for the device's default locale into a static map that any code can
 * read by key. One instance is kept per process and holds the context and the resolved language
 * and country. loadLocaleStrings must run before getString returns anything: it rebuilds the
 * shared map from one of the predefined text tables.
 */
package com.brivovia.payment.lib.language;

import android.content.Context;
import android.text.TextUtils;

import com.brivovia.payment.lib.globals.AppGlobals;
import com.brivovia.payment.lib.text.ArabicStrings;
import com.brivovia.payment.lib.text.DefaultStrings;
import com.brivovia.payment.lib.text.PayStrings;
import com.brivovia.payment.sdk.SDKError;

import java.util.HashMap;
import java.util.Locale;

public class LanguageManager {
    public static final String BASE_PATH = "com/brivovia/payment/sdk/language/";
    public static final String EN_US_BUNDLE = "strings_en_US";
    public static final String PREFIX = "strings_";
    static LanguageManager instance = null;
    /**
     * Shared by all callers and replaced in place on each load, so a reload changes what every
     * later getString call sees.
     */
    public static HashMap<String, String> strings = new HashMap<>();
    Context context = null;
    String country = "US";
    String language = "en";

    private LanguageManager(Context context) {
        this.context = context;
    }

    /**
     * Only the first caller's context is stored; later contexts are ignored once the instance
     * exists.
     */
    public static synchronized LanguageManager getInstance(Context context) {
        LanguageManager languageManager;
        synchronized (LanguageManager.class) {
            if (instance == null) {
                instance = new LanguageManager(context);
            }
            languageManager = instance;
        }
        return languageManager;
    }

    /**
     * Returns null both for unknown keys and for any key before strings have been loaded.
     */
    public static String getString(String key) {
        if (strings.containsKey(key)) {
            return strings.get(key);
        }
        return null;
    }

    public void loadLocaleStrings() throws SDKError {
        if (this.context == null) {
            throw new SDKError("Context is null!", 4101);
        }
        // Missing parts fall back to "en" and "US", so bundleName always has both parts, e.g.
        // "strings_fr_FR".
        this.language = Locale.getDefault().getLanguage();
        this.country = Locale.getDefault().getCountry();
        if (TextUtils.isEmpty(this.language)) {
            this.language = "en";
        }
        if (TextUtils.isEmpty(this.country)) {
            this.country = "US";
        }
        String bundleName = "strings_" + this.language + "_" + this.country;
        // Cleared first so keys from a previously loaded locale cannot remain.
        strings.clear();
        if (this.language.equalsIgnoreCase("en")) {
            if (bundleName.endsWith("_en_US")) {
                strings.putAll(DefaultStrings.texts);
            } else if (bundleName.endsWith("_en_GB")) {
                strings.putAll(DefaultStrings.texts);
            } else {
                strings.putAll(DefaultStrings.texts);
            }
        }
        // For zh_HK and zh_TW nothing is added here, so the map stays empty and the fallback below
        // loads the default texts.
        if (this.language.equalsIgnoreCase("zh")) {
            if (bundleName.endsWith("_zh_CN")) {
                strings.putAll(PayStrings.texts);
            } else if (bundleName.endsWith("_zh_HK")) {
            } else {
                if (bundleName.endsWith("_zh_TW")) {
                }
            }
        }
        if (this.language.equalsIgnoreCase("ar")) {
            // Arabic locales still get the default texts when the network name starts with "2.".
            if (!TextUtils.isEmpty(AppGlobals.networkName) && AppGlobals.networkName.startsWith("2.")) {
                strings.putAll(DefaultStrings.texts);
            } else {
                strings.putAll(ArabicStrings.texts);
            }
        }
        // Fall back to the default texts when no locale matched
        if (strings.size() <= 0) {
            strings.putAll(DefaultStrings.texts);
        }
    }
}
