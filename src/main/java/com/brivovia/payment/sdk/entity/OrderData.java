package com.brivovia.payment.sdk.entity;

import org.json.JSONObject;

/**
 * The rsp_data every order reply has: the trade id and the order time.
 */
public class OrderData {
    private final String trade_id;
    private final String order_time;

    /**
     * Package-private: only the reply bodies in this package build it. A missing field becomes "".
     */
    OrderData(JSONObject data) {
        trade_id = data.optString("trade_id");
        order_time = data.optString("order_time");
    }

    public String getTrade_id() {
        return trade_id;
    }

    public String getOrder_time() {
        return order_time;
    }
}
