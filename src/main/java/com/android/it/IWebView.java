package com.android.it;

import android.view.View;

/**
 * A plugin web screen, hosted by DtActivity.
 */
public interface IWebView {
	/**
	 * The hosting DtActivity displays this view; show starts the page.
	 */
	View getView();

	void show();
}
