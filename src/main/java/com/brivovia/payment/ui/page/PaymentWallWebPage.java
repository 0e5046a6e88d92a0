package com.brivovia.payment.ui.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivovia.payment.ui.BasePage;

/**
 * The payment wall of an order: the page at the order's pay_url, under the pay type's title.
 */
public class PaymentWallWebPage extends BasePage {

	private WebView webView;

	public PaymentWallWebPage() {
		BASE_TAG = "PaymentWallWebPage";
		// Other pages open this one by this id through startPage.
		pageId = 10009;
	}

	@Override
	protected void initData(Context context) {
	}

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected View initLayout(Context context) {
		// A fresh WebView is made on each layout build and onStart loads into the current one, so
		// initLayout must run before onStart.
		webView = new WebView(context);
		webView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		// The SetJavaScriptEnabled lint suppression on this method exists for this call.
		webView.getSettings().setJavaScriptEnabled(true);
		// Links open inside the window, not in a browser.
		webView.setWebViewClient(new WebViewClient());
		return webView;
	}

	@Override
	protected void initListener(Context context) {
	}

	@Override
	protected void setTitleText(TextView titleTextView) {
		titleTextView.setText(getData().getString("pay_title"));
	}

	@Override
	public void onConfigurationChanged(Context context) {
	}

	/**
	 * Loads the wall of the order in the page's data; a page shown again may come with a newer
	 * order.
	 */
	@Override
	public void onStart() {
		super.onStart();
		webView.loadUrl(getData().getString("pay_url"));
	}
}
