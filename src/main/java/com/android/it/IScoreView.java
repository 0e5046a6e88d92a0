package com.android.it;

import android.view.View;

/**
 * A plugin score screen with a title bar, hosted by DtActivity.
 */
public interface IScoreView {
	/**
	 * Takes a View visibility value for the title bar close button.
	 */
	void setCloseBtVisible(int visible);

	void setTitleBg(int titleBg);

	void setTitleTextColor(int titleTextColor);

	/**
	 * DtActivity displays this view; it includes the title bar styled above.
	 */
	View getView();

	void show();

	/**
	 * Called by the hosting DtActivity when the score screen goes away.
	 */
	void onDestroy();
}
