package com.android.it;

/**
 * Callback a game may hand to a plugin ad view.
 */
public interface CustomCallBack {
}
