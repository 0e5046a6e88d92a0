/*
 * Stand-in for the ad plugin's web screen (com.android.a.Wb), hosted by DtActivity: a WebView on a
 * cyan view; show() loads the given data as a URL (it also stands as the ad id in the log). No
 * close button. See Base.
 */
package com.android.a;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.android.it.IWebView;

public class Wb extends Base implements IWebView {
	private WebView webView;

	public Wb(Context context, String data) {
		super(context, data, Color.CYAN);
		closeButton.setVisibility(View.GONE);
		webView = new WebView(context);
		view.addView(webView, 0, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void show() {
		webView.loadUrl(adId);
		super.show();
	}
}
