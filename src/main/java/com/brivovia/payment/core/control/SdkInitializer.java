/*
 * Starts SDK initialization on a background thread, allowing only one run at a time, and reports
 * the result on the main thread through UCCallbackListenersSets.callbackInitResult. It reports 1
 * with "Init Success" on success and 0 with the SDKError message on failure.
 */
package com.brivovia.payment.core.control;

import com.brivovia.payment.commons.UCCallbackListenersSets;
import com.brivovia.payment.lib.globals.AppGlobals;
import com.brivovia.payment.lib.log.Logger;
import com.brivovia.payment.sdk.SDKError;
import com.brivovia.payment.sdk.boot.SdkBootstrap;

public class SdkInitializer {
	
	private static final String TAG = "InitCtrl";
	private static final Object LOCK = new Object();
	/**
	 * Guarded by LOCK; calls made while a run is in progress return without any callback of their
	 * own.
	 */
	private static boolean initializing = false;
	
	
	public static void initSdk() {
		synchronized (LOCK) {
			if (initializing) {
				return;
			}
			initializing = true;
		}
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Logger.info(TAG, "Init SDK");
				try {
					SdkBootstrap.initialize();
					
					// The flag is cleared before the result is posted, so a new initSdk call may
					// start before listeners hear of the earlier result.
					synchronized (LOCK) {
						initializing = false;
					}
					
					AppGlobals.mainHandler.post(new Runnable() {
						
						@Override
						public void run() {
							UCCallbackListenersSets.callbackInitResult(1, "Init Success");
						}
					});
				} catch (SDKError e) {
					synchronized (LOCK) {
						initializing = false;
					}
					final String message = e.getMessage();
					AppGlobals.mainHandler.post(new Runnable() {
						
						@Override
						public void run() {
							UCCallbackListenersSets.callbackInitResult(0, message);
						}
					});
				}
				
			}
		}).start();
	}
	
	
	
	
}
