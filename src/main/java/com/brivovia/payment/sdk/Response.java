package com.brivovia.payment.sdk;

/**
 * A result handed to the game: type 100 is the init result, 101 a payment result.
 */
public class Response {
    private int type;
    private String message;

    public Response(int type, String message) {
        this.type = type;
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
