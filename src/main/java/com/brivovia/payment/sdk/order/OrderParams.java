package com.brivovia.payment.sdk.order;

import com.brivovia.payment.sdk.entity.PaymentType;
import com.brivovia.payment.sdk.entity.ProductType;

import java.util.HashMap;
import java.util.Map;

/**
 * The order parameters every order request sends. NetworkUtil adds the app id, client and device
 * parameters to them, and sends a null value (what the game did not give) as empty.
 */
class OrderParams {

    /**
     * The map is mutable and new on each call, so callers add their own keys such as acc_id or
     * back_url.
     */
    static Map<String, String> build(PaymentType payType, String productName, String productId,
            ProductType productType, String price, String rate, String cpOrderId, String notifyUrl,
            String currencyId, String attachInfo) {
        Map<String, String> params = new HashMap<String, String>();
        // The pay type's code, e.g. "201" for GOOGLEWALLET.
        params.put("pay_type", payType.getName());
        params.put("product_id", productId);
        params.put("product_name", productName);
        // productType must not be null, since its code is read here. Example: ITEM gives "1".
        params.put("product_type", productType.getCode());
        params.put("price", price);
        params.put("rate", rate);
        params.put("cp_order_id", cpOrderId);
        params.put("notify_url", notifyUrl);
        params.put("currency_id", currencyId);
        params.put("attach_info", attachInfo);
        return params;
    }
}
