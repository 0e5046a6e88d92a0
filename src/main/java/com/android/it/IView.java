package com.android.it;

/**
 * A plugin ad view (full screen, insert screen or banner).
 */
public interface IView {
	void load();

	void show();

	void close();

	/**
	 * True once load has succeeded; check it before calling show.
	 */
	boolean isLoadSuccess();

	void setShowListener(IShowListener listener);
}
