package com.brivovia.payment.lib.globals;

/**
 * Type of AppGlobals.callbacks; the field is declared but no member is called anywhere.
 */
public class CallbackList<T> {
}
