/*
 * Stand-in for the ad plugin's banner (com.android.a.BN): a blue view. See Base.
 */
package com.android.a;

import android.content.Context;
import android.graphics.Color;

import com.android.it.CustomCallBack;
import com.android.it.IView;

public class BN extends Base implements IView {

	public BN(Context context, String adId, int style) {
		super(context, adId, Color.BLUE);
	}

	public BN(Context context, String adId, int style, CustomCallBack callBack) {
		this(context, adId, style);
	}
}
