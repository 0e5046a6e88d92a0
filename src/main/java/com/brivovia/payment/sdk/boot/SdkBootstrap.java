package com.brivovia.payment.sdk.boot;

import android.content.Context;

import com.brivovia.payment.lib.config.SdkConfig;
import com.brivovia.payment.lib.globals.AppGlobals;
import com.brivovia.payment.lib.language.LanguageManager;
import com.brivovia.payment.lib.util.NetworkUtil;
import com.brivovia.payment.sdk.SDKError;
import com.brivovia.payment.sdk.SharedVars;
import com.brivovia.payment.sdk.core.state.PayContext;
import com.brivovia.payment.sdk.entity.AuthResponse;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * The init work: device info, texts, and the payment server's auth reply. Blocks on the network,
 * so SdkInitializer runs it off the main thread.
 */
public class SdkBootstrap {

    public static void initialize() throws SDKError {
        Context context = SharedVars.context;
        // Null until SDKCore.initSDK has run.
        if (context == null) {
            throw new SDKError("Context is null!", 4101);
        }
        AppGlobals.loadDeviceInfo(context);
        // Loaded before the request, because the error messages below come from LanguageManager.
        LanguageManager.getInstance(context).loadLocaleStrings();

        // NetworkUtil adds the app id and the client, device and country parameters itself.
        JSONObject json = NetworkUtil.request("auth", new HashMap<String, String>());
        // Null means no answer came, reported as 4102 with the localised network text.
        if (json == null) {
            throw new SDKError(LanguageManager.getString("NETWORK_ERROR"), 4102);
        }
        AuthResponse response = new AuthResponse(json);
        // "OK" in any case passes. Any other status, empty included, fails with the server's error
        // code used as a text key.
        if (!"ok".equalsIgnoreCase(response.getStatus())) {
            throw new SDKError(LanguageManager.getString(response.getErrorCode()), 4103);
        }
        PayContext.payInitResponse = response;
        AppGlobals.products = response.getRsp_data().getProducts();
        SdkConfig.setGooglePayMode(response.getRsp_data().isGooglePayOnly());
        // Set last, so pay stays refused until the products and the Google mode are in place.
        AppGlobals.initialized = true;
    }
}
