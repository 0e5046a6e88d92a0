package com.android.it;

import android.view.View;

/**
 * A plugin shop screen with a title bar, hosted by DtActivity.
 */
public interface IShopView {
	/**
	 * Takes a View visibility value for the title bar close button.
	 */
	void setCloseBtVisible(int visible);

	void setTitleBg(int titleBg);

	void setTitleTextColor(int titleTextColor);

	View getView();

	void show();

	/**
	 * Called by the hosting DtActivity when the shop screen goes away.
	 */
	void onDestroy();
}
