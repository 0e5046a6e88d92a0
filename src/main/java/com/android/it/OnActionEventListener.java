package com.android.it;

/**
 * Told of ad actions; the SDK only keeps it.
 */
public interface OnActionEventListener {
}
