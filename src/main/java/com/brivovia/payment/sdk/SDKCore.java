package com.brivovia.payment.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;

import com.brivovia.payment.commons.UCCallbackListenersSets;
import com.brivovia.payment.core.control.PayWebViewController;
import com.brivovia.payment.core.control.SdkInitializer;
import com.brivovia.payment.lib.globals.AppGlobals;
import com.brivovia.payment.lib.language.LanguageManager;
import com.brivovia.payment.lib.log.Logger;
import com.brivovia.payment.lib.model.CountryCodes;
import com.brivovia.payment.lib.protocol.IShareVarsOperater;

/**
 * The payment SDK's entry points for the game: init, pay and exit.
 */
public class SDKCore {
    private static final String TAG = "SDKCore";

    /**
     * Keeps the app id and the listener, applies the switches of the intent's extras and the
     * country chosen earlier, then either asks for the country (SDKActivity, work type 0, which
     * initialises after the choice) or initialises. The result reaches the listener later, on the
     * main thread.
     */
    public static void initSDK(Activity activity, Intent intent, SDKCallbackListener listener) throws SDKError {
        // TextUtils.isEmpty rejects both a missing and an empty app_id, so SharedVars.appId is
        // never null or empty past this check.
        if (activity == null || intent == null || listener == null
                || TextUtils.isEmpty(intent.getStringExtra("app_id"))) {
            throw new SDKError("Activity, intent, listener and app_id are required!", 4104);
        }
        // The application context, so the static field keeps no Activity alive after the game's
        // screen closes.
        SharedVars.context = activity.getApplicationContext();
        SharedVars.appId = intent.getStringExtra("app_id");
        // Stored before any init work starts, because the init result reaches the game later
        // through this listener.
        UCCallbackListenersSets.setInitListener(listener);
        // A switch changes only when the intent carries that extra; otherwise the value already in
        // featureSwitches stays.
        copySwitch(intent, AppGlobals.SHOW_PRODUCT_LIST_KEY);
        copySwitch(intent, AppGlobals.SHOW_COUNTRY_CHOICE_KEY);

        // Saved by the country dialog (PageCountrySelectingDialog).
        SharedPreferences prefs = activity.getSharedPreferences("Init", Context.MODE_PRIVATE);
        // Reapplies a country chosen in an earlier session; the flag and the code live in the
        // private "Init" preferences file, so the choice survives restarts.
        if (prefs.getBoolean("hadSetCountryCode", false)) {
            IShareVarsOperater.setCountrySelected();
            IShareVarsOperater.setCountryCode(CountryCodes.toCountryCode(prefs.getString("countryCode", "")));
        }

        if (AppGlobals.featureSwitches.get(AppGlobals.SHOW_COUNTRY_CHOICE_KEY)) {
            Logger.info(TAG, "Ask for the country");
            // The dialog's texts: the init, which loads them too, runs only after the choice.
            LanguageManager.getInstance(SharedVars.context).loadLocaleStrings();
            startSDKActivity(activity, null, 0);
        } else {
            SdkInitializer.initSdk();
        }
    }

    /**
     * Opens the payment window (SDKActivity, work type 1) with the intent's extras. With a
     * product_id extra the window pays that product, else it starts from the product list.
     */
    public static void pay(Activity activity, Intent intent, SDKCallbackListener listener) throws SDKError {
        // Set only by SdkBootstrap after an "ok" auth reply, and cleared again by exitSDK.
        if (!AppGlobals.initialized) {
            throw new SDKError("SDK is not initialized!", 4105);
        }
        // Replaces the listener of any earlier pay call.
        UCCallbackListenersSets.setPayListener(listener);
        // An empty Bundle when the intent has no extras, so the product can still be added below.
        Bundle extras = intent.getExtras() == null ? new Bundle() : intent.getExtras();
        String productId = intent.getStringExtra("product_id");
        if (productId != null) {
            // AppGlobals.products comes from the auth reply; the first product with a matching id
            // is used.
            Product product = findProduct(productId);
            if (product == null) {
                throw new SDKError("Unknown product: " + productId, 4106);
            }
            // The product travels to SDKActivity inside the extras under PRODUCT_INFO_KEY.
            extras.putSerializable(AppGlobals.PRODUCT_INFO_KEY, product);
            // Set on every call, so the choice of an earlier pay call never carries over to this
            // one.
            AppGlobals.featureSwitches.put(AppGlobals.SHOW_PRODUCT_LIST_KEY, false);
        } else {
            AppGlobals.featureSwitches.put(AppGlobals.SHOW_PRODUCT_LIST_KEY, true);
        }
        startSDKActivity(activity, extras, 1);
    }

    /**
     * Closes the payment window, releases Google billing and forgets the listeners; pay needs a
     * new init after this.
     */
    public static void exitSDK(Activity activity) {
        // The window is closed first, before billing and the listeners it may still use go away.
        PayWebViewController.getInstance().finish();
        // Inside a try, so a failing dispose still lets the listeners and the init flag below be
        // cleared.
        try {
            if (AppGlobals.sdkConfig != null) {
                AppGlobals.sdkConfig.dispose();
                // Cleared so that a second exitSDK skips dispose.
                AppGlobals.sdkConfig = null;
            }
        } catch (Exception e) {
            Logger.warn(TAG, "Close Google In-App Billing Service occur error.");
        }
        UCCallbackListenersSets.clear();
        AppGlobals.initialized = false;
    }

    private static void copySwitch(Intent intent, String key) {
        // Absent extra: the switch keeps its value; the false default of getBooleanExtra is never
        // stored.
        if (intent.hasExtra(key)) {
            AppGlobals.featureSwitches.put(key, intent.getBooleanExtra(key, false));
        }
    }

    private static Product findProduct(String productId) {
        for (Product product : AppGlobals.products) {
            if (productId.equals(product.getId())) {
                return product;
            }
        }
        return null;
    }

    /**
     * workType 0 asks for the country, 1 opens the payment window; extras may be null.
     */
    private static void startSDKActivity(Activity activity, Bundle extras, int workType) {
        Intent intent = new Intent(activity, SDKActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        // Put after the game's extras, so this key always wins over an extra of the same name.
        intent.putExtra("activity_work_type", workType);
        activity.startActivity(intent);
    }
}
