/*
 * Stand-in for the ad plugin (com.android.a), shared part of its views: a solid coloured view with
 * a close button ("X"). load() marks it loaded; show() puts it over the activity it was made with
 * (all of its content, unless someone already placed it) and tells the listener; close() takes it away and tells the
 * listener. No ad is fetched.
 */
package com.android.a;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.it.IShowListener;

public abstract class Base {
	static final String TAG = "AdPlugin";
	protected Context context;
	protected String adId;
	protected FrameLayout view;
	protected TextView closeButton;
	protected IShowListener listener;
	protected boolean loaded;

	protected Base(Context context, String adId, int color) {
		this.context = context;
		this.adId = adId;
		view = new FrameLayout(context);
		view.setBackgroundColor(color);
		closeButton = new TextView(context);
		closeButton.setText("X");
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				close();
			}
		});
		view.addView(closeButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
		Log.i(TAG, getClass().getSimpleName() + " created for " + adId);
	}

	public void load() {
		Log.i(TAG, getClass().getSimpleName() + " load " + adId);
		loaded = true;
	}

	public boolean isLoadSuccess() {
		return loaded;
	}

	public void setShowListener(IShowListener listener) {
		this.listener = listener;
	}

	public View getView() {
		return view;
	}

	public void show() {
		Log.i(TAG, getClass().getSimpleName() + " show " + adId);
		if (view.getParent() == null && context instanceof Activity) {
			((Activity) context).addContentView(view, new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		}
		if (listener != null) {
			listener.onShow();
		}
	}

	public void close() {
		Log.i(TAG, getClass().getSimpleName() + " close " + adId);
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		if (listener != null) {
			listener.onClose();
		}
	}
}
