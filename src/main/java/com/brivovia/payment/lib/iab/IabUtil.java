/*
 * Connects to Google Play's in-app billing service and runs one purchase at a time. setup() binds
 * the service and, once connected, checks that in-app items are supported; isAvailable() reports
 * whether both steps succeeded. launchPurchase records the request code and callback, then opens
 * Play's buy screen. handleActivityResult matches the returned request code, turns the answer into
 * a PurchaseResult and an optional PurchaseData, and calls the stored callback. dispose() unbinds
 * the service and clears availability.
 */
package com.brivovia.payment.lib.iab;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;

import com.android.vending.billing.IInAppBillingService;
import com.brivovia.payment.imp.ABSCallBack;
import com.brivovia.payment.lib.config.SdkConfig;
import com.brivovia.payment.lib.google.billing.PurchaseData;
import com.brivovia.payment.lib.google.billing.PurchaseResult;
import com.brivovia.payment.lib.log.Logger;

import org.json.JSONException;

/**
 * Google Play in-app billing (API version 3) through Play's billing service. setup() binds the
 * service; launchPurchase opens Play's purchase screen, whose result comes back through
 * handleActivityResult, which calls the purchase's callback with
 * (PurchaseResult, PurchaseData or null, Integer requestCode).
 */
public class IabUtil extends SdkConfig {
    private static final String TAG = "IabUtil";
    private static final int API_VERSION = 3;
    private static final String ITEM_TYPE_INAPP = "inapp";
    private static final String RESPONSE_CODE = "RESPONSE_CODE";

    // IabUtil's own result codes, beside Play's response codes (0 ok, 1 user cancelled, ...)
    private static final int REMOTE_EXCEPTION = -1001;
    private static final int BAD_RESPONSE = -1002;
    private static final int SEND_INTENT_FAILED = -1004;
    private static final int USER_CANCELLED = -1005;
    private static final int UNKNOWN_PURCHASE_RESPONSE = -1006;
    private static final int MISSING_PURCHASE_DATA = -1008;

    private final Activity activity;
    private ServiceConnection connection;
    private IInAppBillingService service;
    /**
     * Set only after isBillingSupported returned 0; cleared on disconnect and on dispose.
     */
    private boolean billingSupported;
    /**
     * True from launchPurchase until the outcome is delivered; handleActivityResult ignores
     * results while it is false.
     */
    private boolean purchaseInProgress;
    private int purchaseRequestCode;
    private ABSCallBack purchaseCallback;

    public IabUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * Binds Play's billing service (once); billing is available after the service connected and
     * reported in-app billing supported.
     */
    @Override
    public void setup() {
        // A second setup() while bound does nothing, so the service is never bound through two
        // connections.
        if (connection != null) {
            return;
        }
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder binder) {
                service = IInAppBillingService.Stub.asInterface(binder);
                // Reset first, so that a reconnect whose check fails or throws leaves billing
                // unavailable.
                billingSupported = false;
                if (service == null) {
                    Logger.warn(TAG, "Billing service connected without an interface.");
                    return;
                }
                try {
                    int response = service.isBillingSupported(API_VERSION, activity.getPackageName(),
                            ITEM_TYPE_INAPP);
                    // Only Play's OK code 0 counts as supported; any other code leaves billing
                    // unavailable.
                    billingSupported = response == 0;
                    Logger.info(TAG, "In-app billing supported: " + billingSupported + " (" + response + ")");
                } catch (RemoteException e) {
                    Logger.error(TAG, "isBillingSupported failed: " + e.getMessage());
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
                billingSupported = false;
                Logger.info(TAG, "Billing service disconnected.");
            }
        };
        // setPackage makes the intent explicit, which bindService requires for service intents.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        if (!activity.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            Logger.warn(TAG, "Billing service not found.");
            // Cleared so that a later setup() can try to bind again.
            connection = null;
        }
    }

    @Override
    public void dispose() {
        // Unbinds only when bound; unbindService throws IllegalArgumentException for a connection
        // that is not registered.
        if (connection != null) {
            activity.unbindService(connection);
            connection = null;
        }
        service = null;
        billingSupported = false;
    }

    public boolean isAvailable() {
        return service != null && billingSupported;
    }

    public boolean isPurchaseInProgress() {
        return purchaseInProgress;
    }

    /**
     * Opens Play's purchase screen for one in-app item; the trade id is the developer payload.
     * When the screen cannot be opened the callback is called at once.
     */
    public void launchPurchase(String sku, String tradeId, int requestCode, ABSCallBack callback) {
        // Stored before asking Play, so that handleActivityResult can match the result and reach
        // this callback.
        purchaseRequestCode = requestCode;
        purchaseCallback = callback;
        purchaseInProgress = true;
        PurchaseResult failure;
        try {
            Bundle buyIntentBundle = service.getBuyIntent(API_VERSION, activity.getPackageName(), sku,
                    ITEM_TYPE_INAPP, tradeId);
            int response = buyIntentBundle.getInt(RESPONSE_CODE);
            // Play answers with a PendingIntent for its purchase screen; that screen's result
            // later reaches the activity's onActivityResult under requestCode.
            if (response == 0) {
                PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
                activity.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode,
                        new Intent(), 0, 0, 0);
                return;
            }
            // A non-zero code from getBuyIntent is passed to the callback unchanged as the result
            // code.
            failure = new PurchaseResult(response, "Unable to buy item");
        } catch (IntentSender.SendIntentException e) {
            failure = new PurchaseResult(SEND_INTENT_FAILED, "Failed to send intent");
        } catch (RemoteException e) {
            failure = new PurchaseResult(REMOTE_EXCEPTION, "Remote exception while starting purchase flow");
        }
        Logger.warn(TAG, "Purchase of " + sku + " not started: " + failure.getResponse());
        // Cleared before the callback, so the callback can start another purchase and a stray
        // activity result is not taken for this one.
        purchaseInProgress = false;
        // Uses the same argument shape as a finished purchase, with null purchase data.
        callback.call(failure, null, requestCode);
    }

    /**
     * Reads the purchase screen's answer. A cancelled screen is USER_CANCELLED (-1005).
     *
     * @return true when the result belongs to the purchase in progress
     */
    @Override
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results for other request codes, or arriving when no purchase was started, are left for
        // other handlers.
        if (!purchaseInProgress || requestCode != purchaseRequestCode) {
            return false;
        }
        // Cleared first, so the same result cannot be handled twice.
        purchaseInProgress = false;
        PurchaseResult result;
        PurchaseData purchase = null;
        // The order matters: a cancelled screen counts as USER_CANCELLED even when data is null,
        // and a missing intent is caught before its extras are read.
        if (resultCode == Activity.RESULT_CANCELED) {
            result = new PurchaseResult(USER_CANCELLED, "User cancelled");
        } else if (data == null) {
            result = new PurchaseResult(BAD_RESPONSE, "Null data in purchase result");
        } else if (resultCode != Activity.RESULT_OK) {
            result = new PurchaseResult(UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase result code " + resultCode);
        } else {
            // A missing RESPONSE_CODE defaults to 0 and counts as success. For example, RESULT_OK
            // with RESPONSE_CODE 7 gives PurchaseResult(7, "Problem purchasing item") and a null
            // purchase.
            int response = data.getIntExtra(RESPONSE_CODE, 0);
            String json = data.getStringExtra("INAPP_PURCHASE_DATA");
            String signature = data.getStringExtra("INAPP_DATA_SIGNATURE");
            if (response != 0) {
                result = new PurchaseResult(response, "Problem purchasing item");
            } else if (json == null || signature == null) {
                result = new PurchaseResult(MISSING_PURCHASE_DATA, "Null purchase data or signature");
            } else {
                try {
                    // Only this path produces a PurchaseData; every failure path passes null.
                    purchase = new PurchaseData(json, signature);
                    result = new PurchaseResult(0, "Success");
                } catch (JSONException e) {
                    result = new PurchaseResult(BAD_RESPONSE, "Failed to parse purchase data");
                }
            }
        }
        Logger.info(TAG, "Purchase result: " + result.getResponse() + " " + result.getMessage());
        // Called once per launched purchase; returning true tells the caller the result was
        // consumed.
        purchaseCallback.call(result, purchase, requestCode);
        return true;
    }
}
