/*
 * Holds one constant that is false, as Boolean.parseBoolean(null) returns false.
 */
package com.brivovia.payment.misc;

public final class Flags {
	public static final boolean enabled = Boolean.parseBoolean(null);
}
