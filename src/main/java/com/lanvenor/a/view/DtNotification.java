/*
 * Wraps a plugin INView built from the context and ad id for the class name from getClsName. load,
 * setShowListener and isShowNotification forward to it and do nothing when the factory returned
 * null.
 */
package com.lanvenor.a.view;

import android.app.Notification;
import android.content.Context;

import com.android.it.INView;
import com.android.it.IShowListener;
import com.lanvenor.b.plugin.PluginFactory;

public class DtNotification {
	private INView notificationView;
	private Notification notification;
	
	public DtNotification(Context context, String adId) {
		Class<?>[] parameterTypes = {Context.class, String.class};
	    Object[] parameterValues = new Object[]{context, adId};
	    notificationView = (INView)PluginFactory.getInstance().create(parameterTypes, parameterValues, getClsName());
	}
	
	protected String getClsName() {
		return "com.android.a.N";
	}

	/**
	 * Creates a blank Notification on first call and keeps it per instance. Nothing here passes it
	 * to the plugin view or fills it from that view.
	 */
	public Notification getNotification() {
		if (notification == null) {
			notification = new Notification();
		}
		return notification;
	}

	public void isShowNotification(boolean anim) {
		if (notificationView != null) {
			notificationView.isShowNotification(anim);
		}
	}

	public void load() {
		if (notificationView != null) {
			notificationView.load();
		}
	}

	public void setShowListener(IShowListener listener) {
		if (notificationView != null) {
			notificationView.setShowListener(listener);
		}
	}
}
