/*
 * Stand-in for the ad plugin's paster ad (com.android.a.P): a green view; the close button's
 * visibility is the one given. See Base.
 */
package com.android.a;

import android.content.Context;
import android.graphics.Color;

import com.android.it.CustomCallBack;
import com.android.it.IPView;

public class P extends Base implements IPView {

	public P(Context context, String adId, int close, int type) {
		super(context, adId, Color.GREEN);
		setCloseVisible(close);
	}

	public P(Context context, String adId, int close, int type, CustomCallBack callBack) {
		this(context, adId, close, type);
	}

	@Override
	public void setCloseVisible(int visible) {
		closeButton.setVisibility(visible);
	}
}
