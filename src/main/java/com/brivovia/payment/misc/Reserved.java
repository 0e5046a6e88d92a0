/*
 * Declares an empty final class with no members.
 */
package com.brivovia.payment.misc;

public final class Reserved {
}
