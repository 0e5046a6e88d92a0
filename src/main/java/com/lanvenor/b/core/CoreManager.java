package com.lanvenor.b.core;

import android.content.Context;

import com.lanvenor.b.util.LogUtil;

/**
 * The ad SDK's core. It keeps the application context from the first start; later starts (SDK.init
 * and DtService both call it) do nothing.
 */
public class CoreManager {
	private static CoreManager instance;
	private Context context;

	public static CoreManager getInstance() {
		if (instance == null)
			instance = new CoreManager();
		return instance;
	}

	public void start(Context ct) {
		// A non-null context marks a completed start, so later calls return here.
		if (context != null) {
			return;
		}
		// The application context is kept rather than ct, so a passed Activity or Service is not
		// held for the life of the process.
		context = ct.getApplicationContext();
		LogUtil.debug("core started for " + context.getPackageName());
	}
}
