/*
 * Picks a payment type automatically and asks the user to confirm a quick purchase in a single
 * dialog instead of showing a menu. On each onStart the payment types allowed for the product are
 * filtered, and the first one other than NINEGAMETEST becomes selectedType. A cached confirm
 * dialog is then shown, with its message rebuilt from the product fields. Confirming forwards to
 * mABSCallBack, while declining dismisses the dialog and opens page 10000 with the same bundle.
 * initLayout only parses the config once, reads the product and returns an empty root.
 */
package com.brivovia.payment.ui.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivovia.payment.imp.ABSCallBack;
import com.brivovia.payment.lib.dialog.ConfirmDialogUtil;
import com.brivovia.payment.lib.dialog.ConfirmDialogUtil.ConfirmDialogBuilder;
import com.brivovia.payment.lib.globals.AppGlobals;
import com.brivovia.payment.lib.language.LanguageManager;
import com.brivovia.payment.lib.log.Logger;
import com.brivovia.payment.lib.resource.style.LocaleUtil;
import com.brivovia.payment.lib.ui.util.SpannableUtil;
import com.brivovia.payment.lib.ui.util.SpannableUtil.SpanSegment;
import com.brivovia.payment.sdk.Product;
import com.brivovia.payment.sdk.entity.PaymentType;
import com.brivovia.payment.ui.config.BaseWidgetCtrl;
import com.brivovia.payment.ui.config.PageQuickPayConfirmConfig;

import java.util.ArrayList;
import java.util.List;

public class PageQuickPayConfirm extends CommonPayPage {
	private static String Tag = "QuickPayConfirmPage";
	private PageQuickPayConfirmConfig _config;
	private String config_file = "PageQuickPayConfirm.json";

	public PageQuickPayConfirm() {
		BASE_TAG = Tag;
		pageId = 10002;
	}

	/**
	 * If the Google Play check throws, availability stays true, so filtering proceeds as if the
	 * service were present.
	 */
	private void autoSelectPayTypeController(Context c) {
		boolean googlePlayAvailable = true;
		try {
			googlePlayAvailable = this.getGooglePlayAPI().isAvailable();
		} catch (Exception e) {
		}
		List<PaymentType> ptList = PayTypeFilter.newFilterPayType(c, info, googlePlayAvailable);
		List<PaymentType> _types = new ArrayList<PaymentType>();
		// NINEGAMETEST is dropped so the quick path never auto-selects it; the order of the
		// filtered list decides which type wins.
		for (int i = 0; i < ptList.size(); i++) {
			if (ptList.get(i) != PaymentType.NINEGAMETEST) {
				_types.add(ptList.get(i));
			}
		}
		if (_types.size() <= 0) {
			Logger.stat(Tag, "Quick Pay", "pt=Unavailable");
			// baseContext must be an Activity here or the cast fails.
			PaymentFailDialog.getInstance().showPaymentUnAvailableDialog((Activity) baseContext, BASE_TAG, screenWidth);
		} else {
			selectedType = _types.get(0);
			showQuickPayConfirmDialog(c);
		}
	}

	/**
	 * Builds the message from six segments, all sized with the same screen-scaled value; segments
	 * two and four are also coloured. For a product whose type is not 2, with price "4.99",
	 * currency "USD" and name "Gems", the text reads "    <tips1> 4.99 USD<tips2> Gems", then two
	 * line breaks, then "    <tips3>". For type 2 it reads "    <tips4> 1 USD = <rate>
	 * Gems<tips5>", one line break, then the tips3 line.
	 */
	private SpannableStringBuilder getQuickPayConfirmDialogMsg() {
		SpanSegment ss1 = new SpanSegment();
		ss1.spans = new CharacterStyle[] { SpannableUtil.sizeSpan(PageUtil.countIntByScreen(25, screenWidth)) };
		if (info.getType() == 2) {
			StringBuffer s1 = new StringBuffer();
			s1.append("    ");
			s1.append(getStringResource("quickDialogTips4"));
			s1.append(" ");
			ss1.text = s1.toString();
		} else {
			StringBuffer s1 = new StringBuffer();
			s1.append("    ");
			s1.append(getStringResource("quickDialogTips1"));
			s1.append(" ");
			ss1.text = s1.toString();
		}

		SpanSegment ss2 = new SpanSegment();
		ss2.spans = new CharacterStyle[] { SpannableUtil.colorSpan(0xFFFF720C),
				SpannableUtil.sizeSpan(PageUtil.countIntByScreen(25, screenWidth)) };
		if (info.getType() == 2) {
			ss2.text = "1";
		} else {
			ss2.text = info.getPrice();
		}

		SpanSegment ss3 = new SpanSegment();
		ss3.spans = new CharacterStyle[] { SpannableUtil.sizeSpan(PageUtil.countIntByScreen(25, screenWidth)) };
		if (info.getType() == 2) {
			if (!LocaleUtil.isArabicLocale()) {
				StringBuffer s2 = new StringBuffer();
				s2.append(" ");
				s2.append(info.getCurrencyId());
				s2.append(" = ");
				ss3.text = s2.toString();
			} else {
				StringBuffer s2 = new StringBuffer();
				s2.append(" ");
				s2.append(info.getCurrencyId());
				// In the Arabic locale a fixed Arabic connector is used instead of " = ".
				s2.append(" يساوي ");
				ss3.text = s2.toString();
			}
		} else {
			StringBuffer s2 = new StringBuffer();
			s2.append(" ");
			s2.append(info.getCurrencyId());
			s2.append(getStringResource("quickDialogTips2"));
			s2.append(" ");
			ss3.text = s2.toString();
		}

		SpanSegment ss4 = new SpanSegment();
		ss4.spans = new CharacterStyle[] { SpannableUtil.colorSpan(0xFFFF720C),
				SpannableUtil.sizeSpan(PageUtil.countIntByScreen(25, screenWidth)) };
		if (info.getType() == 2) {
			StringBuffer s2 = new StringBuffer();
			s2.append(info.getRate());
			s2.append(" ");
			s2.append(info.getName());
			ss4.text = s2.toString();
		} else {
			ss4.text = info.getName();
		}

		SpanSegment ss5 = new SpanSegment();
		ss5.spans = new CharacterStyle[] { SpannableUtil.sizeSpan(PageUtil.countIntByScreen(25, screenWidth)) };
		if (info.getType() == 2) {
			ss5.text = getStringResource("quickDialogTips5") + "\n";
		} else {
			ss5.text = "\n\n";
		}

		SpanSegment ss6 = new SpanSegment();
		ss6.spans = new CharacterStyle[] { SpannableUtil.sizeSpan(PageUtil.countIntByScreen(25, screenWidth)) };

		if (!LocaleUtil.isArabicLocale()) {
			StringBuffer s2 = new StringBuffer();
			s2.append("    ");
			s2.append(getStringResource("quickDialogTips3"));
			ss6.text = s2.toString();
		} else {
			StringBuffer s2 = new StringBuffer();
			s2.append("    ");
			s2.append(getStringResource("quickDialogTips3"));
			ss6.text = s2.toString();
		}
		if (!LocaleUtil.isArabicLocale()) {
			return SpannableUtil.buildSpannable(new SpanSegment[] { ss1, ss2, ss3, ss4, ss5, ss6 });
		} else {
			return SpannableUtil.buildSpannable(new SpanSegment[] { ss1, ss2, ss3, ss4, ss5, ss6 });
		}
	}

	/**
	 * Builds the dialog once and keeps it in the inherited SMSOrderCreateDialog field. Later calls
	 * only refresh the message and show the dialog if it is hidden. Title and body both start as
	 * the "tips" string until setMessage replaces the body.
	 */
	private void showQuickPayConfirmDialog(Context c) {
		if (SMSOrderCreateDialog == null) {
			ConfirmDialogBuilder builder = new ConfirmDialogBuilder(c, LanguageManager.getString("tips"), LanguageManager
					.getString("tips"), LanguageManager.getString("quickConfirmDialogBtn"), screenWidth, new ABSCallBack() {
				// Dismisses, then logs, then passes the dialog's arguments straight on to
				// mABSCallBack, which continues with the selectedType chosen earlier.
				public void call(Object... ps) {
					SMSOrderCreateDialog.dismiss();
					try {
						Logger.stat(Tag, "Confirm Pay", "rs=Yes");
					} catch (Exception e) {
						e.printStackTrace();
					}
					mABSCallBack.call(ps);
				}
			});
			builder.setCancelable(true);
			builder.setNegativeCallback(new ABSCallBack() {
				public void call(Object... ps) {
					// Acts only while the dialog is visible, so a stray call after dismissal does
					// nothing.
					if (SMSOrderCreateDialog != null && SMSOrderCreateDialog.isShowing()) {
						try {
							Logger.stat(Tag, "Confirm Pay", "rs=No");
						} catch (Exception e) {
							e.printStackTrace();
						}
						SMSOrderCreateDialog.dismiss();
						// 10000 is PayMainPage's page id, so declining falls back to the full
						// payment-type menu with the same product bundle.
						startPage(10000, getData(), 10000);
					}
				}
			});
			if (!LocaleUtil.isArabicLocale()) {
				builder.setStyle(Gravity.LEFT);
			} else {
				builder.setStyle(Gravity.RIGHT);
			}
			// Arabic combined with app version "2.3.5" overrides the Arabic style back to left.
			if (LocaleUtil.isArabicLocale() && !TextUtils.isEmpty(AppGlobals.appVersionName)
					&& AppGlobals.appVersionName.equalsIgnoreCase("2.3.5")) {
				builder.setStyle(Gravity.LEFT);
			}
			SMSOrderCreateDialog = builder.build();
			// Because it is set after build, this is the cancelable setting the dialog ends up
			// with.
			SMSOrderCreateDialog.setCancelable(false);
		}
		// setMessage runs on every call, so the text always reflects the current product and
		// locale.
		ConfirmDialogUtil.setMessage(getQuickPayConfirmDialogMsg());
		if (!SMSOrderCreateDialog.isShowing()) {
			SMSOrderCreateDialog.show();
		}
	}

	private LinearLayout pageRoot;

	/**
	 * Unlike PayMainPage, this page creates the SMS order directly, with no further confirmation
	 * dialog.
	 */
	protected void SMSOrderCreate(Context c) {
		createSmsOrderAndSendSMS();
	}

	/**
	 * Config is parsed on first layout and reused after that. The returned root stays empty
	 * because this page shows only dialogs.
	 */
	protected View initLayout(Context c) {
		if (_config == null) {
			_config = PageQuickPayConfirmConfig.prase(BaseWidgetCtrl.readConfigJson(config_file));
		}
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		pageRoot = new LinearLayout(c);
		pageRoot.setLayoutParams(lp);
		pageRoot.setGravity(Gravity.CENTER);
		pageRoot.setOrientation(LinearLayout.VERTICAL);

		Bundle data = getData();
		// With a bundle but no "productInfo" entry the page cannot build its message, so it fails
		// at once. With no bundle at all, info keeps whatever value it already had.
		if (data != null) {
			info = (Product) data.getSerializable("productInfo");
			if (info == null) {
				throw new RuntimeException("No Product Selected");
			}
		}
		return pageRoot;
	}

	public void onConfigurationChanged(Context c) {
	}

	protected void setTitleText(TextView titleTextView) {
		titleTextView.setText(LanguageManager.getString("productListPageTitleTxt"));
	}

	public void onPagePrepare() {
		page = null;
	}

	/**
	 * Cancelling the retry dialog closes this page only when it was opened from page 10001.
	 */
	protected void onRetryDialogCancelled() {
		if (parentPage == 10001) {
			finish();
		}
	}

	/**
	 * Runs on every start, so the confirm dialog reappears each time the page comes back;
	 * parentPage decides whether the surrounding frame is visible.
	 */
	public void onStart() {
		super.onStart();
		if (parentPage == 10001) {
			this.getParentRootLayout().setVisibility(View.VISIBLE);
		} else {
			this.getParentRootLayout().setVisibility(View.GONE);
		}
		autoSelectPayTypeController(baseContext);
	}
}
