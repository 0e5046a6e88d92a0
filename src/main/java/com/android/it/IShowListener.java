package com.android.it;

/**
 * Told by a plugin ad when it is shown and when it is closed.
 */
public interface IShowListener {
	/**
	 * Called when the ad appears; onClose follows when it is dismissed.
	 */
	void onShow();

	void onClose();
}
