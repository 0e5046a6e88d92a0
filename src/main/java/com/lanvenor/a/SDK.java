/*
 * Keeps process-wide SDK settings in a lazily created singleton. Setters store the values, and
 * init copies them into SdkConfig before it starts DtService, Initializer and CoreManager, so
 * setters reach the stored config only when called before init. getAppId and getChannelId resolve
 * their values on demand from the set value, from stored config (app id only) and then from
 * manifest meta-data. Only init sets the context, so before init both lookups return an empty
 * string unless a value was set directly.
 */
package com.lanvenor.a;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.android.it.IScoreChange;
import com.android.it.OnActionEventListener;
import com.lanvenor.a.service.DtService;
import com.lanvenor.b.core.CoreManager;
import com.lanvenor.b.util.Constants;
import com.lanvenor.b.util.Initializer;
import com.lanvenor.b.util.LogUtil;
import com.lanvenor.b.util.SdkConfig;

public class SDK {
	/**
	 * Static, so setTestMode affects every caller in the process.
	 */
	public static boolean isTestMode = false;
	private String appId;
	private String channel = "";
	private Context context;
	private OnActionEventListener actionEventListener;
	private IScoreChange scoreChange;
	/**
	 * -1 means unset, and init then leaves the stored latency alone.
	 */
	private long latentTime = -1;
	private String customLabel = "";
	private int notifyStatusIcon = 0;
	private static SDK instance;

	public static SDK getInstance() {
		if (instance == null)
			instance = new SDK();
		return instance;
	}

	/**
	 * Tries the field, then the SdkConfig value, then the meta-data keys DOT_A_ID, DT_A_ID and
	 * APP_ID, and the first match wins. The result is cached, so later calls skip the lookups.
	 */
	public String getAppId() {
		try {
			if (TextUtils.isEmpty(appId)) {
				if (context == null) {
					return "";
				}
				appId = new SdkConfig(context, Constants.getConfigName()).getAppId();
				if (TextUtils.isEmpty(appId)) {
					try {
						ApplicationInfo info;
						if (context != null
								&& (info = context
										.getPackageManager()
										.getApplicationInfo(
												context.getPackageName(),
												PackageManager.GET_META_DATA)) != null) {
							Bundle bundle;
							if ((bundle = info.metaData) != null) {
								// Meta-data may hold numbers, so String.valueOf is used; an
								// integer 1234 becomes "1234".
								if (bundle.containsKey("DOT_A_ID")) {
									appId = String.valueOf(bundle
											.get("DOT_A_ID"));
								} else if (bundle.containsKey("DT_A_ID")) {
									appId = String.valueOf(bundle.get("DT_A_ID"));
								} else if (bundle.containsKey("APP_ID")) {
									appId = String.valueOf(bundle.get("APP_ID"));
								}
							}
						}
					} catch (PackageManager.NameNotFoundException e) {
					}
				}
			}
			// Removes every literal APPID and then trims, so "APPID 1234" becomes "1234". A value
			// from setAppId is changed the same way.
			if (appId != null && appId.contains("APPID")) {
				appId = appId.replace("APPID", "");
			}
			if (!TextUtils.isEmpty(appId)) {
				appId = appId.trim();
			}
		} catch (NullPointerException e) {
			LogUtil.error(e.getMessage());
		}
		return appId;
	}

	/**
	 * A non-empty set channel is returned as it is. Otherwise it tries DOT_CHANNEL_ID, channel,
	 * DT_CHANNEL_ID, DC_CHANNEL and UMENG_CHANNEL in that order, then caches and trims the first
	 * value found. With no match it returns an empty string.
	 */
	public String getChannelId() {
		if (!TextUtils.isEmpty(channel)) {
			return channel;
		} else if (context == null) {
			return "";
		} else {
			try {
				ApplicationInfo info = context.getPackageManager()
						.getApplicationInfo(context.getPackageName(),
								PackageManager.GET_META_DATA);
				if (info != null) {
					Bundle bundle = info.metaData;
					if (bundle != null) {
						if (bundle.containsKey("DOT_CHANNEL_ID")) {
							channel = String.valueOf(bundle
									.get("DOT_CHANNEL_ID"));
						} else if (bundle.containsKey("channel")) {
							channel = String.valueOf(bundle.get("channel"));
						} else if (bundle.containsKey("DT_CHANNEL_ID")) {
							channel = String.valueOf(bundle
									.get("DT_CHANNEL_ID"));
						} else if (bundle.containsKey("DC_CHANNEL")) {
							channel = String
									.valueOf(bundle.get("DC_CHANNEL"));
						} else if (bundle.containsKey("UMENG_CHANNEL")) {
							channel = String.valueOf(bundle
									.get("UMENG_CHANNEL"));
						}
					}
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			if (channel != null && channel.length() > 0) {
				channel = channel.trim();
				return channel;
			}
			return "";
		}
	}

	public OnActionEventListener getOnActionEventListener() {
		return actionEventListener;
	}

	public IScoreChange getScoreChange() {
		return scoreChange;
	}

	/**
	 * Does nothing below API level 11. It keeps the application context, so a passed Activity is
	 * not held. The latency is written only when it was set, and the other four values are written
	 * every time.
	 */
	public void init(Context ct) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			context = ct.getApplicationContext();
			SdkConfig config = new SdkConfig(context,
					Constants.getConfigName());
			if (latentTime != -1) {
				config.setLatentTime(latentTime);
			}
			config.setAppId(appId);
			config.setChannel(channel);
			config.setCustomLabel(customLabel);
			config.setNotifyStatusIcon(notifyStatusIcon);
			// CoreManager.start also runs from DtService.onCreate, so both paths reach it.
			ct.startService(new Intent(context, DtService.class));
			Initializer.getInstance().start();
			CoreManager.getInstance().start(context);
		}
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setCustomLabel(String customLabel) {
		this.customLabel = customLabel;
	}

	public void setLatentTime(long latentTime) {
		this.latentTime = latentTime;
	}

	public void setNotifyStatusIcon(int notifyStatusIcon) {
		this.notifyStatusIcon = notifyStatusIcon;
	}

	public void setOnAcionEventListener(OnActionEventListener listener) {
		this.actionEventListener = listener;
	}

	public void setScoreChange(IScoreChange change) {
		this.scoreChange = change;
	}

	public void setTestMode(boolean isTest) {
		isTestMode = isTest;
	}
}
