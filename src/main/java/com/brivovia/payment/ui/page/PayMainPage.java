/*
 * Builds the payment-type menu page. initLayout parses the page config once and adds a product
 * header. It then asks PayTypeFilter for the allowed types and adds one tappable row per type
 * through addMenu and getMenuItem. Tapping a row stores its type in selectedType and forwards to
 * mABSCallBack. SMSOrderCreate shows a confirm dialog whose lock-guarded startPay flag lets only
 * the first confirmation create the order until initLayout resets it. All menu icons share one
 * LayoutParams object, which onConfigurationChanged resizes in place.
 */
package com.brivovia.payment.ui.page;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivovia.payment.imp.ABSCallBack;
import com.brivovia.payment.lib.dialog.AlertDialogFactory;
import com.brivovia.payment.lib.globals.AppGlobals;
import com.brivovia.payment.lib.language.LanguageManager;
import com.brivovia.payment.lib.log.Logger;
import com.brivovia.payment.lib.resource.style.ButtonDrawables;
import com.brivovia.payment.lib.resource.style.LayoutUtil;
import com.brivovia.payment.lib.resource.style.LocaleUtil;
import com.brivovia.payment.sdk.Product;
import com.brivovia.payment.sdk.entity.PaymentType;
import com.brivovia.payment.ui.config.BaseWidgetCtrl;
import com.brivovia.payment.ui.config.PayMainPageConfig;

import java.util.List;

public class PayMainPage extends CommonPayPage {
	private static String Tag = "PayMainPage";
	private PayMainPageConfig _config;

	/**
	 * Unscaled icon side lengths: the landscape value is used when the device is in landscape, the
	 * other value otherwise.
	 */
	private int imageLandscapeHeight = 68;
	private int imageProtalHeight = 88;
	private String config_file = "PayMainPage.json";

	public PayMainPage() {
		BASE_TAG = Tag;
		pageId = 10000;
	}

	/**
	 * Per-row data passed from addMenu to getMenuItem; hot adds a badge image and topMargin is the
	 * unscaled gap above the row.
	 */
	private class MenuItem {
		ABSCallBack callback;
		Drawable icon;
		String label;
		boolean hot;
		int topMargin;
	}

	/**
	 * One object shared by every menu icon, created in initLayout before any row is added; without
	 * it getMenuItem would pass null.
	 */
	private LinearLayout.LayoutParams imgparams;

	protected void SMSOrderCreate(Context c) {
		if (SMSOrderCreateDialog == null) {
			SMSOrderCreateDialog = AlertDialogFactory.createAlertDialog(c, screenWidth, LanguageManager
					.getString("smsOrderCreateDialogTitle"), LanguageManager.getString("smsOrderCreateDialogTips"), LanguageManager
					.getString("dialogContinuePayBtnTxt"), new ABSCallBack() {
				public void call(Object... ps) {
					// The check and the set happen under the shared lock so two quick taps cannot
					// both pass; once startPay is 1, a tap returns without dismissing or ordering.
					synchronized (CommonPayPage._lock) {
						if (startPay == 1) {
							return;
						}
						startPay = 1;
					}
					Logger.info(Tag, "Confirm SMS");

					SMSOrderCreateDialog.dismiss();
					createSmsOrderAndSendSMS();
				}
			});
			// Unlike on the quick-pay page, this dialog can be cancelled, which leaves startPay
			// unchanged.
			SMSOrderCreateDialog.setCancelable(true);
		}
		if (!SMSOrderCreateDialog.isShowing()) {
			SMSOrderCreateDialog.show();
		}
	}

	/**
	 * Builds one row. The pressable frame is sized straight from the config menu layout without
	 * screen scaling. Inside it sit an optional hot badge and a strip of icon, label and arrow,
	 * whose margins and sizes are scaled with countIntByScreen.
	 */
	private View getMenuItem(Context c, final MenuItem item) {
		LinearLayout.LayoutParams flp = new LinearLayout.LayoutParams(_config.payTypeMenu.menuLayout.params.width, _config.payTypeMenu.menuLayout.params.height);
		flp.setMargins(0, PageUtil.countIntByScreen(item.topMargin, screenWidth), 0, 0);
		RelativeLayout frame = new RelativeLayout(c);
		frame.setLayoutParams(flp);
		frame.setBackgroundDrawable(ButtonDrawables.createStateDrawable(ButtonDrawables.getNormalBackground(), ButtonDrawables
				.getPressedBackground()));
		frame.setClickable(true);
		frame.setFocusable(true);
		if (item.hot) {
			RelativeLayout.LayoutParams plp = new RelativeLayout.LayoutParams(PageUtil.countIntByScreen(
					_config.payTypeMenu.hotImg.params.width, screenWidth), PageUtil.countIntByScreen(
					_config.payTypeMenu.hotImg.params.height, screenWidth));
			ImageView img = new ImageView(c);
			img.setScaleType(ImageView.ScaleType.CENTER_CROP);
			if (_config.payTypeMenu.hotImg.rule != null) {
				for (int i = 0; i < _config.payTypeMenu.hotImg.rule.length; i++) {
					plp.addRule(_config.payTypeMenu.hotImg.rule[i]);
				}
			}
			// In the Arabic locale the badge drawable is rotated by 90 degrees.
			if (!LocaleUtil.isArabicLocale()) {
				img.setImageDrawable(getDrawable(c, "uc.9game.hot.png"));
			} else {
				img.setImageDrawable(getDrawable(c, "uc.9game.hot.png", 90.0F));
			}
			img.setLayoutParams(plp);
			frame.addView(img);
		}

		RelativeLayout.LayoutParams rllp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		if (_config.payTypeMenu.itemLayout.rule != null) {
			for (int i = 0; i < _config.payTypeMenu.itemLayout.rule.length; i++) {
				rllp.addRule(_config.payTypeMenu.itemLayout.rule[i]);
			}
		}
		rllp.setMargins(PageUtil.countIntByScreen(_config.payTypeMenu.itemLayout.params.marginLeft, screenWidth), PageUtil
				.countIntByScreen(_config.payTypeMenu.itemLayout.params.marginTop, screenWidth), PageUtil.countIntByScreen(
				_config.payTypeMenu.itemLayout.params.marginRight, screenWidth), PageUtil.countIntByScreen(
				_config.payTypeMenu.itemLayout.params.marginBottom, screenWidth));
		LinearLayout lns = new LinearLayout(c);
		lns.setOrientation(_config.payTypeMenu.itemLayout.orientation);
		lns.setLayoutParams(rllp);
		lns.setGravity(_config.payTypeMenu.itemLayout.gravity);

		// add icon
		ImageView icon = new ImageView(c);
		icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
		icon.setLayoutParams(imgparams);
		icon.setImageDrawable(item.icon);

		LinearLayout.LayoutParams tlp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		tlp.setMargins(PageUtil.countIntByScreen(_config.payTypeMenu.itemText.params.marginLeft, screenWidth), PageUtil
				.countIntByScreen(_config.payTypeMenu.itemText.params.marginTop, screenWidth), PageUtil.countIntByScreen(
				_config.payTypeMenu.itemText.params.marginRight, screenWidth), PageUtil.countIntByScreen(
				_config.payTypeMenu.itemText.params.marginBottom, screenWidth));

		tlp.weight = _config.payTypeMenu.itemText.params.weight;

		TextView label = new TextView(c);
		label.setLayoutParams(tlp);
		label.setText(item.label);
		label.setTextSize(_config.payTypeMenu.itemText.textSize);
		label.setTextColor(_config.payTypeMenu.itemText.textColor);
		label.setGravity(_config.payTypeMenu.itemText.gravity);
		if (LocaleUtil.isArabicLocale() && !TextUtils.isEmpty(AppGlobals.appVersionName)
				&& AppGlobals.appVersionName.equalsIgnoreCase("2.3.5")) {
			label.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		}
		// add right arrow

		LinearLayout.LayoutParams rp = new LinearLayout.LayoutParams(PageUtil.countIntByScreen(
				_config.payTypeMenu.rightArrow.params.width, screenWidth), PageUtil.countIntByScreen(
				_config.payTypeMenu.rightArrow.params.height, screenWidth));
		ImageView rightArrow = new ImageView(c);
		rightArrow.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// In the Arabic locale the arrow is rotated 180 degrees so it points the other way.
		if (!LocaleUtil.isArabicLocale()) {
			rightArrow.setImageDrawable(getDrawable(c, "uc.9game.rightarrow.png"));
		} else {
			rightArrow.setImageDrawable(getDrawable(c, "uc.9game.rightarrow.png", 180.0F));
		}
		rightArrow.setLayoutParams(rp);

		// Child order is reversed for Arabic so the icon sits at the end and the arrow at the
		// start.
		if (!LocaleUtil.isArabicLocale()) {
			lns.addView(icon);
			lns.addView(label);
			lns.addView(rightArrow);
		} else {
			lns.addView(rightArrow);
			lns.addView(label);
			lns.addView(icon);
		}

		frame.addView(lns);

		frame.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Invoked with no arguments, so from this path mABSCallBack receives an empty
				// array.
				item.callback.call();
			}
		});
		return frame;
	}

	/**
	 * Requires initLayout to have run first, because the row is appended to pageRoot and sized
	 * with imgparams and _config. selectedType is set only when the row is tapped, not when it is
	 * added.
	 */
	public void addMenu(Context c, final PaymentType type, boolean hot, int topMargin) {
		MenuItem item = new MenuItem();
		item.topMargin = topMargin;
		item.hot = hot;
		item.callback = new ABSCallBack() {
			public void call(Object... ps) {
				selectedType = type;
				mABSCallBack.call(ps);
			}
		};
		// A type not listed below leaves icon and label null, so its row shows no image or text.
		switch (type) {
		case SMS:
			item.icon = getDrawable(c, "uc.9game.mobile.png");
			item.label = LanguageManager.getString("menuPhoneNoTxt");
			break;
		case CREDIT_CARD:
			item.icon = getDrawable(c, "uc.9game.creditcard.png");
			item.label = LanguageManager.getString("menuCreditCardPayTxt");
			break;
		case GOOGLEWALLET:
			item.icon = getDrawable(c, "uc.9game.google.png");
			item.label = LanguageManager.getString("menuGoogleWalletPayTxt");
			break;
		// The NINEGAMETEST row always gets a margin of 6 and no badge, whatever the caller passed.
		case NINEGAMETEST:
			item.icon = getDrawable(c, "uc.9game.test.png");
			item.label = LanguageManager.getString("menuBrivoViaTestPayTxt");
			item.topMargin = 6;
			item.hot = false;
			break;
		case PAYTM_WALLET:
			item.icon = getDrawable(c, "uc.9game.paytm.png");
			item.label = LanguageManager.getString("menuPayTMTxt");
			break;
		case CASH_U:
			item.icon = getDrawable(c, "uc.9game.cashu.png");
			item.label = LanguageManager.getString("menuCashUTxt");
			break;
		case DEBIT_CARD:
			item.icon = getDrawable(c, "uc.9game.debitcard.png");
			item.label = LanguageManager.getString("menuDebitCardTxt");
			break;
		case NET_BANK:
			item.icon = getDrawable(c, "uc.9game.ebank.png");
			item.label = LanguageManager.getString("menuNetBankTxt");
			break;
		case ONE_CARD:
			item.icon = getDrawable(c, "uc.9game.onecard.png");
			item.label = LanguageManager.getString("menuOneCardTxt");
			break;
		}
		View vm = getMenuItem(c, item);
		pageRoot.addView(vm);

	}

	private LinearLayout pageRoot;

	/**
	 * Each call creates a new root and resets startPay to 0, which re-enables the SMS confirm
	 * button.
	 */
	protected View initLayout(Context c) {
		if (_config == null) {
			_config = PayMainPageConfig.prase(BaseWidgetCtrl.readConfigJson(config_file));
		}

		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(_config.pageRoot.params.width, _config.pageRoot.params.height);
		pageRoot = new LinearLayout(c);
		pageRoot.setLayoutParams(lp);
		pageRoot.setGravity(_config.pageRoot.gravity);
		pageRoot.setOrientation(_config.pageRoot.orientation);
		synchronized (_lock) {
			startPay = 0;
		}

		Bundle data = getData();
		if (data != null) {
			info = (Product) data.getSerializable("productInfo");
			if (info == null) {
				throw new RuntimeException("No Product Selected");
			}
			// Type 1 shows a header with the price; with price "4.99" and currency "USD" the text
			// is "4.99 USD", or "USD 4.99" in Arabic. Type 2 shows a header without a price, and
			// other types get no header.
			if (info.getType() == 1) {
				if (!LocaleUtil.isArabicLocale()) {
					View cpinfo = PageSectionComponent.getContentHeaderWithPrice(c, data
							.getString("app_name"), info.getName(), info.getPrice() + " " + info.getCurrencyId(),
							_config.withPriceHeader);
					pageRoot.addView(cpinfo);
				} else {
					View cpinfo = PageSectionComponent.getContentHeaderWithPrice(c, data
							.getString("app_name"), info.getName(), info.getCurrencyId() + " " + info.getPrice(), _config.withPriceHeader);
					pageRoot.addView(cpinfo);
				}
			}
			if (info.getType() == 2) {
				View cpinfo = PageSectionComponent.getContentHeaderWithOutPrice(c, data
						.getString("app_name"), _config.withoutPriceHeader);
				pageRoot.addView(cpinfo);
			}
		}

		// The icon size is picked by orientation, for example 88 in portrait. The same scaled
		// value is used for both sides, so icons stay square.
		int width;
		if (baseContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			width = imageLandscapeHeight;
		} else {
			width = imageProtalHeight;
		}
		imgparams = new LinearLayout.LayoutParams(PageUtil.countIntByScreen(width, screenWidth), PageUtil.countIntByScreen(width,
				screenWidth));

		// A failing Google Play check is treated as available, as on the quick-pay page.
		boolean googlePlayAvailable = true;
		try {
			googlePlayAvailable = getGooglePlayAPI().isAvailable();
		} catch (Exception e) {
			googlePlayAvailable = true;
			e.printStackTrace();
		}
		List<PaymentType> pts = PayTypeFilter.newFilterPayType(c, info, googlePlayAvailable);
		// The first row is marked hot and gets the screen-dependent first margin from LayoutUtil.
		// Every later row gets 6 and no badge.
		for (int i = 0; i < pts.size(); i++) {
			addMenu(c, pts.get(i), i == 0, i == 0 ? LayoutUtil.computeFirstMargin(screenWidth) : 6);
		}
		// With no allowed types the page is still returned, holding only the header, behind the
		// unavailable dialog.
		if (pts.size() <= 0) {
			Logger.stat(Tag, "Select Type", "pt=Unavailable");
			PaymentFailDialog.getInstance().showPaymentUnAvailableDialog((Activity) baseContext, BASE_TAG, screenWidth);
		}

		return pageRoot;
	}

	/**
	 * Only the shared icon params are resized. Because every icon holds this one object, all rows
	 * change icon size together, while labels and badges keep their sizes.
	 */
	public void onConfigurationChanged(Context c) {
		int width;
		if (baseContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			width = PageUtil.countIntByScreen(imageLandscapeHeight, screenWidth);
			imgparams.width = width;
			imgparams.height = width;
		} else {
			width = PageUtil.countIntByScreen(imageProtalHeight, screenWidth);
			imgparams.width = width;
			imgparams.height = width;
		}

	}

	protected void setTitleText(TextView titleTextView) {
		titleTextView.setText(LanguageManager.getString("payMainPageTitle"));
	}

	public void onDestroy() {
		super.onDestroy();
	};

	public void onStart() {
		super.onStart();
	}

	public void onStop() {
		super.onStop();
	}
}
