/*
 * Stand-in for the ad plugin's notification ad (com.android.a.N): once loaded, isShowNotification
 * posts a plain notification through NotificationManager and tells the listener onShow(). No ad is
 * fetched.
 */
package com.android.a;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.android.it.INView;
import com.android.it.IShowListener;

public class N implements INView {
	private static final String CHANNEL_ID = "ads";
	private Context context;
	private String adId;
	private IShowListener listener;
	private boolean loaded;

	public N(Context context, String adId) {
		this.context = context;
		this.adId = adId;
		Log.i(Base.TAG, "N created for " + adId);
	}

	@Override
	public void load() {
		Log.i(Base.TAG, "N load " + adId);
		loaded = true;
	}

	@Override
	public void isShowNotification(boolean anim) {
		Log.i(Base.TAG, "N isShowNotification " + anim + " loaded " + loaded);
		if (!loaded) {
			return;
		}
		NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Ads",
					NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		builder.setSmallIcon(android.R.drawable.stat_notify_more)
				.setContentTitle("Ad")
				.setContentText(adId);
		manager.notify(adId.hashCode(), builder.build());
		if (listener != null) {
			listener.onShow();
		}
	}

	@Override
	public void setShowListener(IShowListener listener) {
		this.listener = listener;
	}
}
