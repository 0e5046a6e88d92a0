package com.brivovia.payment.sdk.entity;

import org.json.JSONObject;

/**
 * A payment server reply: {"status":"ok","error_code":"","rsp_data":{...}}. Subclasses parse
 * rsp_data into their body; an error reply has none (null).
 */
public abstract class BaseResponse<T> {
    private final String status;
    private final String errorCode;
    private final T rspData;

    protected BaseResponse(JSONObject json) {
        // optString gives "" when a field is missing, so getStatus and getErrorCode never return
        // null.
        status = json.optString("status");
        errorCode = json.optString("error_code");
        JSONObject data = json.optJSONObject("rsp_data");
        // parseData runs inside this super constructor, before any subclass field is initialised.
        rspData = data == null ? null : parseData(data);
    }

    /**
     * Called from the constructor: must only build the body from data.
     */
    protected abstract T parseData(JSONObject data);

    public String getStatus() {
        return status;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public T getRsp_data() {
        return rspData;
    }
}
