/*
 * Stand-in for the ad plugin's paster ad (com.android.a.P): a green view, type x 100 dp high in the
 * middle of the screen when it places itself; the close button's visibility is the one given.
 * See Base.
 */
package com.android.a;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.android.it.CustomCallBack;
import com.android.it.IPView;

public class P extends Base implements IPView {
	private int type;

	public P(Context context, String adId, int close, int type) {
		super(context, adId, Color.GREEN);
		this.type = type;
		setCloseVisible(close);
	}

	public P(Context context, String adId, int close, int type, CustomCallBack callBack) {
		this(context, adId, close, type);
	}

	@Override
	public void setCloseVisible(int visible) {
		closeButton.setVisibility(visible);
	}

	@Override
	protected FrameLayout.LayoutParams layoutParams() {
		return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dp(100 * type), Gravity.CENTER);
	}
}
