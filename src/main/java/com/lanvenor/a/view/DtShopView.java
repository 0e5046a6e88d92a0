/*
 * Gathers an ad id, a title and three styling ints, then starts DtActivity with them as extras
 * under the KEY_ constants that DtActivity reads back. show builds the intent, sets type 2 and
 * then calls putArgs, so a subclass override can add or replace extras. KEY_DATA is declared for
 * DtActivity but not put here. Styling ints stay 0 unless their setters are called.
 */
package com.lanvenor.a.view;

import android.content.Context;
import android.content.Intent;

import com.lanvenor.a.DtActivity;

public class DtShopView {
	public static final String KEY_ADID = "adId";
    public static final String KEY_TITLE = "title";
	public static final String KEY_DATA = "data";

	public static final String KEY_TITLEBG = "titleBg";
	public static final String KEY_CLOSEBTVISIBLE = "closeBtVisible";
	public static final String KEY_TITLETEXTCOLOR = "titleTextColor";
    
	protected Context mContext;
    protected String adId;
    protected String title;
    
	protected int titleBg;
	protected int closeBtVisible;
	protected int titleTextColor;
	
	public DtShopView(Context context, String adId, String title) {
		// Keeps the application context, which is why show adds FLAG_ACTIVITY_NEW_TASK: starting
		// an activity from a non-Activity context requires that flag.
		mContext = context.getApplicationContext();
		this.adId = adId;
		this.title = title;
	}

	protected void putArgs(Intent next) {
		next.putExtra(KEY_ADID, adId);
        next.putExtra(KEY_TITLE, title);
        next.putExtra(KEY_TITLEBG, titleBg);
        next.putExtra(KEY_CLOSEBTVISIBLE, closeBtVisible);
        next.putExtra(KEY_TITLETEXTCOLOR, titleTextColor);
	}

	public void setCloseBtVisible( int visible) {
		closeBtVisible = visible;
	}
	
	public void setTitleBg(int titleBg) {
		this.titleBg = titleBg;
	}
	
	public void setTitleTextColor(int titleTextColor) {
		this.titleTextColor = titleTextColor;
	}

	public void show() {
		show(false);
	}

	public void show(boolean startNewTask) {
        Intent next = new Intent();
		next.setClass(mContext, DtActivity.class);
		// 2 = shop
		next.putExtra("type", 2);
		next.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		putArgs(next);
		mContext.startActivity(next);
	}
}
