/*
 * Parses the SMS order reply: parseData builds a ResponseBody that reads the trade id and order
 * time through OrderData, then the SMS port and the command.
 */
package com.brivovia.payment.sdk.entity;

import org.json.JSONObject;

/**
 * Reply to an SMS order ("order/sms"): the order and the SMS to send (port and command).
 */
public class OperatorOrderResponse extends BaseResponse<OperatorOrderResponse.ResponseBody> {

    public OperatorOrderResponse(JSONObject json) {
        super(json);
    }

    @Override
    protected ResponseBody parseData(JSONObject data) {
        return new ResponseBody(data);
    }

    public static class ResponseBody extends OrderData {
        private final String sms_port;
        private final String sms_cmd;

        ResponseBody(JSONObject data) {
            super(data);
            // When a key is absent, optString gives "" rather than null.
            sms_port = data.optString("sms_port");
            sms_cmd = data.optString("sms_cmd");
        }

        public String getSms_port() {
            return sms_port;
        }

        public String getSms_cmd() {
            return sms_cmd;
        }
    }
}
