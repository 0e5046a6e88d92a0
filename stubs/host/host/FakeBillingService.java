/*
 * Stand-in for Google Play's billing service (the host's side, for Robolectric tests): in-app
 * billing (API 3) is supported, getBuyIntent gives a buy intent, and the purchase screen answers
 * unpaid (cancelled) unless the test itself calls setPaid(true).
 */
package host;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

public class FakeBillingService extends IInAppBillingService.Stub {
    private static final String PLAY_PACKAGE = "com.android.vending";

    private final Application application;
    private boolean paid;
    private int orderCount;

    private FakeBillingService(Application application) {
        this.application = application;
    }

    /**
     * Makes bindService with Play's billing intent connect to a new stand-in (Robolectric calls
     * onServiceConnected when the main looper runs).
     */
    public static FakeBillingService register() {
        Application application = RuntimeEnvironment.getApplication();
        FakeBillingService service = new FakeBillingService(application);
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage(PLAY_PACKAGE);
        Shadows.shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(PLAY_PACKAGE, "com.android.vending.billing.InAppBillingService"), service);
        return service;
    }

    /** Only a test's own call makes the purchase screen answer paid. */
    public void setPaid(boolean paid) {
        this.paid = paid;
    }

    @Override
    public int isBillingSupported(int apiVersion, String packageName, String type) {
        // 3: BILLING_UNAVAILABLE for other versions and types
        return apiVersion == 3 && "inapp".equals(type) ? 0 : 3;
    }

    @Override
    public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
            String developerPayload) {
        // sku, type and developerPayload are ignored: every call gives the same buy intent with
        // response 0.
        Intent screen = new Intent("com.android.vending.billing.PURCHASE");
        screen.setPackage(PLAY_PACKAGE);
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", 0);
        bundle.putParcelable("BUY_INTENT",
                PendingIntent.getActivity(application, 0, screen, PendingIntent.FLAG_IMMUTABLE));
        return bundle;
    }

    /** The purchase screen's result code: RESULT_OK when paid, else RESULT_CANCELED. */
    private int resultCode() {
        return paid ? Activity.RESULT_OK : Activity.RESULT_CANCELED;
    }

    /**
     * The purchase screen's result data: unpaid, response 1 (user cancelled); paid, response 0
     * with the purchase JSON (the fields the SDK reads) and its signature.
     */
    private Intent resultData() throws JSONException {
        Intent data = new Intent();
        if (!paid) {
            data.putExtra("RESPONSE_CODE", 1);
            return data;
        }
        // Play's INAPP_PURCHASE_DATA also carries productId, packageName, purchaseTime and
        // purchaseToken. This one has only orderId and purchaseState.
        JSONObject purchase = new JSONObject();
        purchase.put("orderId", "GPA.0000-" + (++orderCount));
        purchase.put("purchaseState", 0);
        String json = purchase.toString();
        data.putExtra("RESPONSE_CODE", 0);
        data.putExtra("INAPP_PURCHASE_DATA", json);
        data.putExtra("INAPP_DATA_SIGNATURE", sign(json));
        return data;
    }

    /** Ends the purchase screen the activity opened last: its result goes to onActivityResult. */
    public void answer(Activity activity) throws JSONException {
        ShadowActivity shadow = Shadows.shadowOf(activity);
        shadow.internalCallDispatchActivityResult(null, shadow.getLastIntentSenderRequest().requestCode,
                resultCode(), resultData());
    }

    // Play signs with its private key; the stand-in gives the JSON's SHA-256 digest in Base64.
    private static String sign(String json) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
