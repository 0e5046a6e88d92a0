/*
 * Sends debug and error messages to the Android log under one tag; null logs as "null".
 */
package com.lanvenor.b.util;

import android.util.Log;

public class LogUtil {
	private static final String TAG = "DtSDK";

	public static void debug(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void error(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}
}
