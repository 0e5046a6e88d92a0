package com.lanvenor.b.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The ad SDK's settings, kept in the SharedPreferences file of the given name.
 */
public class SdkConfig {
	private static final String KEY_APP_ID = "app_id";
	private static final String KEY_CHANNEL = "channel";
	private static final String KEY_CUSTOM_LABEL = "custom_label";
	private static final String KEY_NOTIFY_STATUS_ICON = "notify_status_icon";
	private static final String KEY_LATENT_TIME = "latent_time";

	private SharedPreferences preferences;

	public SdkConfig(Context context, String name) {
		// MODE_PRIVATE keeps the file readable only by this app.
		preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}

	/**
	 * Returns null when no app id was saved.
	 */
	public String getAppId() {
		return preferences.getString(KEY_APP_ID, null);
	}

	/**
	 * A null id removes the saved one.
	 */
	public void setAppId(String appId) {
		// commit blocks until the file is written. Each setter opens its own editor, so setting
		// several values writes the file several times.
		preferences.edit().putString(KEY_APP_ID, appId).commit();
	}

	public void setChannel(String channel) {
		preferences.edit().putString(KEY_CHANNEL, channel).commit();
	}

	public void setCustomLabel(String customLabel) {
		preferences.edit().putString(KEY_CUSTOM_LABEL, customLabel).commit();
	}

	public void setNotifyStatusIcon(int notifyStatusIcon) {
		// There is no getter for this value; it is read back only through the file.
		preferences.edit().putInt(KEY_NOTIFY_STATUS_ICON, notifyStatusIcon).commit();
	}

	public void setLatentTime(long latentTime) {
		preferences.edit().putLong(KEY_LATENT_TIME, latentTime).commit();
	}
}
