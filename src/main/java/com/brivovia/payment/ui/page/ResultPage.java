package com.brivovia.payment.ui.page;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivovia.payment.commons.UCCallbackListenersSets;
import com.brivovia.payment.lib.resource.style.ButtonDrawables;
import com.brivovia.payment.lib.resource.style.Colors;
import com.brivovia.payment.ui.BasePage;

/**
 * The frame the end pages of a payment share: the page's title, a text and a button back to the
 * game, which closes the payment window. A page that ends a payment reports it to the game when
 * it is shown.
 */
public abstract class ResultPage extends BasePage {

	private final String titleKey;
	private final boolean reportsPayment;
	private TextView tips;
	private String reportedTradeId;

	/**
	 * Subclasses pass their log tag, page id, the string key of the title and whether showing the
	 * page ends a payment that must be reported.
	 */
	protected ResultPage(String tag, int id, String titleKey, boolean reportsPayment) {
		BASE_TAG = tag;
		pageId = id;
		this.titleKey = titleKey;
		this.reportsPayment = reportsPayment;
	}

	/**
	 * The text under the title, from the page's data.
	 */
	protected abstract String getTips();

	@Override
	protected void initData(Context context) {
	}

	@Override
	protected View initLayout(Context context) {
		int margin = PageUtil.countIntByScreen(40, screenWidth);
		LinearLayout root = new LinearLayout(context);
		root.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT));
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		root.setPadding(margin, margin, margin, margin);

		// Kept in a field because onStart rewrites the text, so initLayout must run before the
		// first onStart.
		tips = new TextView(context);
		tips.setTextSize(18);
		tips.setTextColor(Colors.TEXT_COLOR);
		tips.setText(getTips());
		root.addView(tips);

		int radius = PageUtil.countIntByScreen(33, screenWidth);
		// The button is 80% of the screen width, e.g. 864 px on a 1080 px screen.
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams((int) (screenWidth * 0.8),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		buttonParams.topMargin = margin;
		Button back = new Button(context);
		back.setLayoutParams(buttonParams);
		back.setMinHeight(PageUtil.countIntByScreen(70, screenWidth));
		back.setText(getStringResource("backToGameBtnTxt"));
		back.setTextColor(Colors.WHITE);
		back.setTextSize(18);
		back.setBackgroundDrawable(ButtonDrawables.createStateDrawable(
				ButtonDrawables.createRoundRect(Colors.PRIMARY_COLOR, radius),
				ButtonDrawables.createRoundRect(0xFFEB9307, radius)));
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitSDK(false);
			}
		});
		root.addView(back);
		return root;
	}

	@Override
	protected void initListener(Context context) {
	}

	@Override
	protected void setTitleText(TextView titleTextView) {
		// titleKey is looked up each time the title is set, not at construction.
		titleTextView.setText(getStringResource(titleKey));
	}

	@Override
	public void onConfigurationChanged(Context context) {
	}

	@Override
	public void onStart() {
		super.onStart();
		// A page shown again comes with the data of a newer payment.
		tips.setText(getTips());
		if (reportsPayment) {
			String tradeId = getData().getString("trade_id");
			// One order is reported to the game once, however often its page is shown.
			if (tradeId == null || !tradeId.equals(reportedTradeId)) {
				// A null trade id is stored too, but it never counts as a match, so such a page
				// reports again on every showing.
				reportedTradeId = tradeId;
				UCCallbackListenersSets.callbackPayResult(tradeId);
			}
		}
	}
}
