/*
 * Stand-in for the ad plugin's score screen (com.android.a.Sc), hosted by DtActivity: a magenta
 * view with a title bar (the title, its background and text colour as set) and the close button,
 * which finishes the hosting activity. See Base.
 */
package com.android.a;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.it.IScoreView;

public class Sc extends Base implements IScoreView {
	protected TextView titleBar;

	public Sc(Context context, String adId, String title) {
		this(context, adId, title, Color.MAGENTA);
	}

	protected Sc(Context context, String adId, String title, int color) {
		super(context, adId, color);
		titleBar = new TextView(context);
		titleBar.setText(title);
		titleBar.setGravity(Gravity.CENTER);
		view.addView(titleBar, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP));
	}

	@Override
	public void setCloseBtVisible(int visible) {
		closeButton.setVisibility(visible);
	}

	@Override
	public void setTitleBg(int titleBg) {
		titleBar.setBackgroundColor(titleBg);
	}

	@Override
	public void setTitleTextColor(int titleTextColor) {
		titleBar.setTextColor(titleTextColor);
	}

	@Override
	public void close() {
		super.close();
		if (context instanceof Activity) {
			((Activity) context).finish();
		}
	}

	@Override
	public void onDestroy() {
		Log.i(TAG, getClass().getSimpleName() + " onDestroy " + adId);
	}
}
