/*
 * Reply to an order/wap request: parseData turns the reply's data object into a ResponseBody,
 * which adds the wall page's pay_url to the fields OrderData reads.
 */
package com.brivovia.payment.sdk.entity;

import org.json.JSONObject;

/**
 * Reply to a payment wall order ("order/wap"): the order and the wall's page.
 */
public class WapOrderResponse extends BaseResponse<WapOrderResponse.ResponseBody> {

    public WapOrderResponse(JSONObject json) {
        super(json);
    }

    @Override
    protected ResponseBody parseData(JSONObject data) {
        return new ResponseBody(data);
    }

    public static class ResponseBody extends OrderData {
        private final String pay_url;

        ResponseBody(JSONObject data) {
            super(data);
            // optString gives an empty string when pay_url is missing, so getPay_url does not
            // return null for it.
            pay_url = data.optString("pay_url");
        }

        public String getPay_url() {
            return pay_url;
        }
    }
}
