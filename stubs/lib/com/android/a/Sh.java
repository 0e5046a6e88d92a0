/*
 * Stand-in for the ad plugin's shop screen (com.android.a.Sh): the score screen's stand-in in
 * yellow. See Sc.
 */
package com.android.a;

import android.content.Context;
import android.graphics.Color;

import com.android.it.IShopView;

public class Sh extends Sc implements IShopView {

	public Sh(Context context, String adId, String title) {
		super(context, adId, title, Color.YELLOW);
	}
}
