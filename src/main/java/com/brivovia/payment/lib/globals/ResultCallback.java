package com.brivovia.payment.lib.globals;

/**
 * Receives the outcome of an asynchronous step: a result code and an optional object.
 */
public interface ResultCallback<T> {
    /**
     * What code means is defined by each caller; obj may be null.
     */
    void onResult(int code, T obj);
}
