/*
 * Stand-in for the Vungle SDK's VunglePub (com.vungle.publisher): the members the game calls; each
 * logs what it was asked. No ad is fetched or played.
 */
package com.vungle.publisher;

import android.content.Context;
import android.util.Log;

public class VunglePub {
	static final String TAG = "VunglePub";
	private static VunglePub instance;
	private AdConfig globalAdConfig = new AdConfig();

	public static VunglePub getInstance() {
		if (instance == null)
			instance = new VunglePub();
		return instance;
	}

	public void init(Context context, String appId) {
		Log.i(TAG, "init " + appId);
	}

	public AdConfig getGlobalAdConfig() {
		return globalAdConfig;
	}

	public void onResume() {
		Log.i(TAG, "onResume");
	}

	public void onPause() {
		Log.i(TAG, "onPause");
	}

	public void playAd() {
		Log.i(TAG, "playAd");
	}
}
