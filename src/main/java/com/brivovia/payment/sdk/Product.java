package com.brivovia.payment.sdk;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A product of the server's catalogue. Type 1 is an item with a fixed price, type 2 a currency
 * bought at a rate, whose price the user picks.
 */
public class Product implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private int type;
    private String price;
    private String rate;
    private String currencyId;
    private String extInfo;

    public Product(JSONObject json) {
        id = json.optString("id");
        name = json.optString("name");
        type = json.optInt("type");
        price = json.optString("price");
        rate = json.optString("rate");
        currencyId = json.optString("currency_id");
        extInfo = json.optString("ext_info");
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getRate() {
        return rate;
    }

    public String getCurrencyId() {
        return currencyId;
    }

    public String getExtInfo() {
        return extInfo;
    }
}
