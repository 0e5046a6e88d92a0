package com.android.it;

import android.view.View;

/**
 * A plugin paster ad: an ad view the game places itself.
 */
public interface IPView extends IView {
	/**
	 * The game adds this view to its own layout and positions it.
	 */
	View getView();

	/**
	 * Takes a View visibility value for the ad's close control.
	 */
	void setCloseVisible(int visible);
}
