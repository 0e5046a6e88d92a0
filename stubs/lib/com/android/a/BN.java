/*
 * Stand-in for the ad plugin's banner (com.android.a.BN): a blue 50 dp strip at the bottom of the
 * screen. See Base.
 */
package com.android.a;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.android.it.CustomCallBack;
import com.android.it.IView;

public class BN extends Base implements IView {

	public BN(Context context, String adId, int style) {
		super(context, adId, Color.BLUE);
	}

	public BN(Context context, String adId, int style, CustomCallBack callBack) {
		this(context, adId, style);
	}

	@Override
	protected FrameLayout.LayoutParams layoutParams() {
		return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, dp(50), Gravity.BOTTOM);
	}
}
