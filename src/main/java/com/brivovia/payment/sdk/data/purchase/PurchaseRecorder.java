package com.brivovia.payment.sdk.data.purchase;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;

import com.brivovia.payment.lib.google.billing.PurchaseData;
import com.brivovia.payment.lib.google.billing.PurchaseResult;
import com.brivovia.payment.lib.storage.DatabaseManager;
import com.brivovia.payment.sdk.Product;

/**
 * Google billing results kept in the SDK database (t_Purchase), paid or not.
 */
public class PurchaseRecorder {

    /**
     * @param purchaseData null when billing gave no purchase (its columns stay empty)
     * @param extras the page's data, handed on to the next page: it gets the trade id
     */
    public static void record(Context context, Product product, String tradeId, PurchaseResult result,
            PurchaseData purchaseData, Integer requestCode, Bundle extras) {
        ContentValues values = new ContentValues();
        // product and result must not be null; their getters are called unchecked.
        values.put("productId", product.getId());
        values.put("tradeId", tradeId);
        values.put("response", result.getResponse());
        values.put("message", result.getMessage());
        // No purchase: orderId, purchaseState, purchaseData and signature are left out, so those
        // columns stay null in the row.
        if (purchaseData != null) {
            values.put("orderId", purchaseData.getOrderId());
            values.put("purchaseState", purchaseData.getPurchaseState());
            values.put("purchaseData", purchaseData.getOriginalJson());
            values.put("signature", purchaseData.getSignature());
        }
        // A null requestCode is stored as a null column value.
        values.put("requestCode", requestCode);
        DatabaseManager.getInstance().getDatabase(1).insert("t_Purchase", null, values);
        // Changes the caller's own bundle, and only after the row is inserted.
        extras.putString("trade_id", tradeId);
    }
}
