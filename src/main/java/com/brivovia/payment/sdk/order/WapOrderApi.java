package com.brivovia.payment.sdk.order;

import com.brivovia.payment.lib.util.NetworkUtil;
import com.brivovia.payment.sdk.entity.PaymentType;
import com.brivovia.payment.sdk.entity.ProductType;
import com.brivovia.payment.sdk.entity.WapOrderResponse;

import org.json.JSONObject;

import java.util.Map;

public class WapOrderApi {

    /**
     * Places a payment wall order of the given pay type on the payment server; the reply names
     * the wall's page. Runs the request on the calling thread.
     *
     * @return the server's reply, or null when no answer came
     */
    public static WapOrderResponse createOrder(PaymentType payType, String productName, String productId,
            ProductType productType, String price, String rate, String cpOrderId, String notifyUrl,
            String backUrl, String currencyId, String attachInfo) {
        // payType picks the wall, e.g. CREDIT_CARD sends "301".
        Map<String, String> params = OrderParams.build(payType, productName, productId, productType,
                price, rate, cpOrderId, notifyUrl, currencyId, attachInfo);
        // back_url is sent only with wall orders; the Google and SMS orders send acc_id instead.
        params.put("back_url", backUrl);
        // A blocking network call: the caller must not be on the main thread.
        JSONObject json = NetworkUtil.request("order/wap", params);
        return json == null ? null : new WapOrderResponse(json);
    }
}
