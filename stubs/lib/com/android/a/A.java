/*
 * Stand-in for the ad plugin's full-screen / insert-screen ad (com.android.a.A): a red view. See
 * Base.
 */
package com.android.a;

import android.content.Context;
import android.graphics.Color;

import com.android.it.CustomCallBack;
import com.android.it.IView;

public class A extends Base implements IView {

	public A(Context context, String adId, int type, int loadType) {
		super(context, adId, Color.RED);
	}

	public A(Context context, String adId, int type, int loadType, CustomCallBack callBack) {
		this(context, adId, type, loadType);
	}
}
