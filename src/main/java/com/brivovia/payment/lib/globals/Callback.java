package com.brivovia.payment.lib.globals;

/**
 * Element type of AppGlobals.callbacks; no member is called anywhere.
 */
public interface Callback {
}
