package com.brivovia.payment.sdk.order;

import com.brivovia.payment.lib.util.NetworkUtil;
import com.brivovia.payment.sdk.entity.GoogleWalletOrderResponse;
import com.brivovia.payment.sdk.entity.PaymentType;
import com.brivovia.payment.sdk.entity.ProductType;

import org.json.JSONObject;

import java.util.Map;

public class GoogleWalletOrderApi {

    /**
     * Places a Google billing order on the payment server. Runs the request on the calling thread.
     *
     * @return the server's reply, or null when no answer came
     */
    public static GoogleWalletOrderResponse createOrder(String productName, String productId,
            ProductType productType, String price, String rate, String cpOrderId, String notifyUrl,
            String accId, String currencyId, String attachInfo) {
        // The shared order parameters come first; acc_id is the only key this order adds.
        Map<String, String> params = OrderParams.build(PaymentType.GOOGLEWALLET, productName, productId,
                productType, price, rate, cpOrderId, notifyUrl, currencyId, attachInfo);
        params.put("acc_id", accId);
        // A blocking network call: the caller must not be on the main thread.
        JSONObject json = NetworkUtil.request("order/google", params);
        // A reply whose status is not "ok" still yields a response, so callers check getStatus.
        return json == null ? null : new GoogleWalletOrderResponse(json);
    }
}
