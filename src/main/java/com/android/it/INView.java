package com.android.it;

/**
 * A plugin notification ad.
 */
public interface INView {
	/**
	 * Starts loading the notification ad; isShowNotification then shows it.
	 */
	void load();

	void isShowNotification(boolean anim);

	/**
	 * The listener hears onShow and onClose from this notification ad.
	 */
	void setShowListener(IShowListener listener);
}
