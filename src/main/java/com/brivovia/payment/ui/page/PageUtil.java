package com.brivovia.payment.ui.page;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.view.Display;
import android.view.WindowManager;

import com.brivovia.payment.lib.log.Logger;
import com.brivovia.payment.lib.util.SimUtil;

public class PageUtil {

	private static final String TAG = "PageUtil";

	/**
	 * Scales a size from the 720-wide design to this screen, e.g. 100 on a 1080-wide screen
	 * gives 150.
	 */
	public static int countIntByScreen(int value, int screenWidth) {
		// value * screenWidth is computed in int before the float division. Halves round up, e.g.
		// 25 on 1080 gives 37.5, then 38.
		return Math.round(value * screenWidth / 720f);
	}

	/**
	 * The shorter side of the screen, the width the pages scale by in both orientations.
	 */
	public static int getScreenWidth(Context context) {
		Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		return Math.min(display.getWidth(), display.getHeight());
	}

	/**
	 * True only in the READY state. An absent, locked or unknown SIM gives false.
	 */
	public static boolean isSimWorking(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSimState() == TelephonyManager.SIM_STATE_READY;
	}

	/**
	 * Logs that an SMS payment is being sent, with the SIM's operator.
	 */
	public static void writeSMSSendingLog(Context context) {
		Logger.stat(TAG, "Sending SMS", "op=" + SimUtil.getSimOperator(context));
	}
}
