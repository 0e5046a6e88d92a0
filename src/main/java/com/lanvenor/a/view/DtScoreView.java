/*
 * Launches DtActivity as DtShopView does, but its putArgs runs after show puts type 2 and replaces
 * that extra with 3, which selects the score screen.
 */
package com.lanvenor.a.view;

import android.content.Context;
import android.content.Intent;

public class DtScoreView extends DtShopView {

	public DtScoreView(Context context, String adId, String title) {
		super(context, adId, title);
	}

	@Override
	protected void putArgs(Intent intent) {
		super.putArgs(intent);
		// 3 = score
		intent.putExtra("type", 3);
	}
	
}
