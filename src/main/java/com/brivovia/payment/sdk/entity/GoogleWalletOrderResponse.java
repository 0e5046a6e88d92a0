/*
 * Parses the reply to "order/google": the inherited constructor hands rsp_data to parseData, which
 * reads the trade id and the order time.
 */
package com.brivovia.payment.sdk.entity;

import org.json.JSONObject;

/**
 * Reply to a Google billing order ("order/google").
 */
public class GoogleWalletOrderResponse extends BaseResponse<OrderData> {

    public GoogleWalletOrderResponse(JSONObject json) {
        super(json);
    }

    @Override
    protected OrderData parseData(JSONObject data) {
        return new OrderData(data);
    }
}
