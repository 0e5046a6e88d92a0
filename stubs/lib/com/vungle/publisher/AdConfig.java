/*
 * Stand-in for the Vungle SDK's AdConfig (com.vungle.publisher): keeps and logs the settings the
 * game makes.
 */
package com.vungle.publisher;

import android.util.Log;

public class AdConfig {
	private boolean soundEnabled;
	private Orientation orientation;

	public void setSoundEnabled(boolean soundEnabled) {
		Log.i(VunglePub.TAG, "setSoundEnabled " + soundEnabled);
		this.soundEnabled = soundEnabled;
	}

	public boolean isSoundEnabled() {
		return soundEnabled;
	}

	public void setOrientation(Orientation orientation) {
		Log.i(VunglePub.TAG, "setOrientation " + orientation);
		this.orientation = orientation;
	}

	public Orientation getOrientation() {
		return orientation;
	}
}
