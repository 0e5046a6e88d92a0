/*
 * Stand-in for the ad plugin's full-screen / insert-screen ad (com.android.a.A): a red view, all of
 * the screen for type 1, a 300x250 dp box in the middle for type 0. See Base.
 */
package com.android.a;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.android.it.CustomCallBack;
import com.android.it.IView;

public class A extends Base implements IView {
	private int type;

	public A(Context context, String adId, int type, int loadType) {
		super(context, adId, Color.RED);
		this.type = type;
	}

	public A(Context context, String adId, int type, int loadType, CustomCallBack callBack) {
		this(context, adId, type, loadType);
	}

	@Override
	protected FrameLayout.LayoutParams layoutParams() {
		if (type == 1) {
			return super.layoutParams();
		}
		return new FrameLayout.LayoutParams(dp(300), dp(250), Gravity.CENTER);
	}
}
