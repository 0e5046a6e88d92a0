/*
 * Builds the page where a user confirms a product purchase for one payment type, places the order
 * and passes its result to the next page. initLayout parses the JSON config once and reads the
 * Product from the bundle. For type 2 products it adds a grid of preset amounts and a decimal
 * amount field, and every product gets the buy button. Clicking buy checks the amount against the
 * payment type's min and max rule, stores it as the product price and hands
 * WapOrderApi.createOrder to TaskRunner. The runnable keeps the reply in response and signals the
 * Handler, which dismisses the progress dialog and then either shows a failure dialog or starts
 * page 10009 with the trade data.
 */
package com.brivovia.payment.ui.page;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.NumberKeyListener;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivovia.payment.imp.ABSCallBack;
import com.brivovia.payment.lib.language.LanguageManager;
import com.brivovia.payment.lib.log.Logger;
import com.brivovia.payment.lib.resource.style.ButtonDrawables;
import com.brivovia.payment.lib.resource.style.Colors;
import com.brivovia.payment.lib.resource.style.LayoutUtil;
import com.brivovia.payment.lib.resource.style.LocaleUtil;
import com.brivovia.payment.lib.util.DialogUtil;
import com.brivovia.payment.lib.util.TaskRunner;
import com.brivovia.payment.lib.dialog.AlertDialogFactory;
import com.brivovia.payment.sdk.Product;
import com.brivovia.payment.sdk.order.WapOrderApi;
import com.brivovia.payment.sdk.entity.AuthResponse;
import com.brivovia.payment.sdk.entity.PaymentType;
import com.brivovia.payment.sdk.entity.ProductType;
import com.brivovia.payment.sdk.entity.WapOrderResponse;
import com.brivovia.payment.ui.BasePage;
import com.brivovia.payment.ui.config.BaseWidgetCtrl;
import com.brivovia.payment.ui.config.PaymentWallPayPageConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class PaymentWallPayPage extends BasePage {

	/**
	 * Set only in mobileInputSection from the bundle's pay_type; the buy click and the failure
	 * message lookup both read it.
	 */
	private PaymentType mPaymentType;
	/**
	 * Written by the order runnable before it sends the success message, so the success case can
	 * read order time, pay URL and trade id from it.
	 */
	WapOrderResponse response;
	private ProgressDialog progressDialog;
	private EditText moneyInput;
	private LinearLayout btnSectionContainer;
	/**
	 * Sorted, non-zero amounts from the bundle; btnNum is its size and bounds the id loop in
	 * setSelectedBackgroud.
	 */
	private ArrayList<String> amt_list;
	private int btnNum;
	/**
	 * Preset button n gets id buttonIdBase + n, so an id maps back to its index in amt_list; e.g.
	 * the fifth amount gets 1000004.
	 */
	private static int buttonIdBase = 1000000;
	private PaymentWallPayPageConfig _config;
	private Product info;
	/**
	 * Set just before a preset button writes its amount into moneyInput, so the resulting
	 * onTextChanged knows the change came from a button and keeps the highlight.
	 */
	private boolean selectBtn = false;
	private String Tag = "PaymentWallPayPage";
	private Dialog choosePriceDialog;
	private Dialog moneyInvalidDialog;
	/**
	 * Range suffix for the hint and the invalid-amount message, filled in mobileInputSection;
	 * empty when either bound is empty.
	 */
	private String moneyRegion;
	/**
	 * Message codes the order runnable sends to handler; a failure message carries a localization
	 * key or an error code in obj.
	 */
	private final int ORDER_CREATE_FAIL = 5;
	private final int PAYMENT_WALL_ORDER_CREATE_SUCCESS = 6;
	/**
	 * Created with the looper of the thread that constructs the page, so dialogs and page changes
	 * for order results run there rather than inside the runnable.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ORDER_CREATE_FAIL:
				if (progressDialog != null) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
				showOrderCreateFailDialog(msg.obj.toString());
				break;
			case PAYMENT_WALL_ORDER_CREATE_SUCCESS:
				if (progressDialog != null) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}
				// Adds the order fields to the page's own data bundle, on top of what it already
				// holds, and passes it to page 10009 along with this page's id.
				Bundle bundle = getData();
				// title holds the key set by setTitleText; if that has not run yet it is still the
				// empty string.
				bundle.putString("pay_title", LanguageManager.getString(title));
				bundle.putString("order_time",
						response.getRsp_data().getOrder_time());
				bundle.putString("ext_info",
						info.getExtInfo() == null ? "" : info.getExtInfo());
				bundle.putString("pay_url", response.getRsp_data().getPay_url());
				bundle.putString("trade_id", response.getRsp_data()
						.getTrade_id());
				startPage(10009, bundle, pageId);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Fixes this page's id, which the success case passes to startPage.
	 */
	public PaymentWallPayPage() {
		BASE_TAG = "PaymentWallPayPage";
		pageId = 10006;
	}

	/**
	 * Builds the bottom bar that holds the buy button; its click listener runs the whole order
	 * flow.
	 */
	private LinearLayout getBottomPart(Context context) {
		LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(
				_config.bottom.params.width, _config.bottom.params.height);
		bottomParams.setMargins(PageUtil.countIntByScreen(
				_config.bottom.params.marginLeft, screenWidth), PageUtil
				.countIntByScreen(_config.bottom.params.marginTop, screenWidth),
				PageUtil.countIntByScreen(_config.bottom.params.marginRight,
						screenWidth), PageUtil.countIntByScreen(
						_config.bottom.params.marginBottom, screenWidth));
		LinearLayout bottom = new LinearLayout(context);
		bottom.setLayoutParams(bottomParams);
		bottom.setOrientation(_config.bottom.orientation);
		bottom.setGravity(_config.bottom.gravity);

		LinearLayout.LayoutParams buyBtnLayout = new LinearLayout.LayoutParams(
				_config.exitBtn.params.width, _config.exitBtn.params.height);
		buyBtnLayout.setMargins(PageUtil.countIntByScreen(
				_config.exitBtn.params.marginLeft, screenWidth), PageUtil
				.countIntByScreen(_config.exitBtn.params.marginTop, screenWidth),
				PageUtil.countIntByScreen(_config.exitBtn.params.marginRight,
						screenWidth), PageUtil.countIntByScreen(
						_config.exitBtn.params.marginBottom, screenWidth));
		Button buyBtn = new Button(context);
		buyBtn.setText(LanguageManager.getString("buyBtnTxt"));
		buyBtn.setBackgroundDrawable(ButtonDrawables.createStateDrawable(
				ButtonDrawables.createRoundRect(Colors.PRIMARY_COLOR,
						PageUtil.countIntByScreen(33, screenWidth)), ButtonDrawables
						.createRoundRect(0xFFEB9307, PageUtil.countIntByScreen(33,
								screenWidth))));
		buyBtn.setTextColor(_config.exitBtn.textColor);
		buyBtn.setTextSize(_config.exitBtn.textSize);
		buyBtn.setLayoutParams(buyBtnLayout);
		buyBtn.setWidth((int) (screenWidth * 0.8));
		// measure(0, 0) uses unspecified specs, so the measured height is the natural one; the
		// button ends up as tall as the larger of that and 60 scaled to screen width. The params
		// object is already attached, so setting its height still applies.
		buyBtn.measure(0, 0);
		int measuredHeight = buyBtn.getMeasuredHeight();
		int buyBtnMinHeight = PageUtil.countIntByScreen(60, screenWidth);
		int buyBtnHeight = measuredHeight > buyBtnMinHeight ? measuredHeight
				: buyBtnMinHeight;
		buyBtnLayout.height = buyBtnHeight;
		buyBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An absent or empty amount shows the select-price prompt instead of placing an
				// order.
				if (moneyInput != null && moneyInput.getText() != null
						&& !"".equalsIgnoreCase(moneyInput.getText().toString())) {
					String price = moneyInput.getText().toString();
					try {
						String minValue = mPaymentType.getType().getType_rule()
								.get(mPaymentType.getName()).getMin_value();
						String maxValue = mPaymentType.getType().getType_rule()
								.get(mPaymentType.getName()).getMax_value();
						// Compares as doubles, e.g. with min 10 and max 500 an entry of 5 or 600
						// shows the invalid dialog and stops. If the rule lookup or any parse
						// throws, the exception is dropped and the order goes ahead without the
						// range check.
						if (Double.valueOf(price)
								.compareTo(Double.valueOf(maxValue)) > 0
								|| Double.valueOf(price).compareTo(
										Double.valueOf(minValue)) < 0) {
							showMoneyInvalidDialog();
							return;
						}
					} catch (Exception e) {
					}
					// The entered text becomes the product price that createOrder reads back
					// through info.getPrice().
					info.setPrice(price);
					// Created once, not cancelable, and reused on later clicks; the Handler
					// dismisses it on either result.
					if (progressDialog == null) {
						progressDialog = DialogUtil.createProgressDialog(
								baseContext,
								LanguageManager.getString("progressDialogTxt"),
								LanguageManager
										.getString("orderCreatintgTips"));
						progressDialog.setCancelable(false);
					}
					if (!progressDialog.isShowing()) {
						progressDialog.show();
					}
					TaskRunner.execute(new Runnable() {
						@Override
						public void run() {
							// Reads the order inputs from the page bundle inside the runnable;
							// pay_type is parsed again here instead of reusing mPaymentType.
							Bundle b = getData();
							String notifyUrl = b.getString("notify_url");
							String backUrl = b.getString("back_url");
							String attachInfo = b.getString("attach_info");
							String pt = b.getString("pay_type");

							PaymentType paymentType = PaymentType.stringToValue(pt);
							Logger.stat(Tag, "Select Type", "pt=" + pt);
							// The product type int is turned into a string and parsed back into a
							// ProductType for the API call.
							response = WapOrderApi.createOrder(paymentType,
									info.getName(), info.getId(), ProductType
											.stringToValue(Integer
													.toString(info.getType())),
									info.getPrice(), info.getRate(),
									b.getString("cp_order_id"), notifyUrl,
									backUrl, info.getCurrencyId(), attachInfo);
							// Three outcomes: a null reply sends the fixed failure key, a status
							// other than ok (case-insensitive) sends the reply's error code, and
							// ok sends the success message. Each stat log has its own try, so in
							// the success branch a logging exception still lets the message go
							// out.
							if (response == null) {
								Message msg = new Message();
								msg.what =  ORDER_CREATE_FAIL;
								msg.obj = "orderCreatintgFailTips";
								handler.sendMessage(msg);
								try {
									Logger.stat(Tag, "Place Order",
											"pt=301&rs=Fail&desc=Network Error Or Other Unknow Reason");
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else if (!response.getStatus().equalsIgnoreCase(
									"ok")) {
								Message msg = new Message();
								msg.what = ORDER_CREATE_FAIL;
								msg.obj = response.getErrorCode();
								handler.sendMessage(msg);
								try {
									String desc = UIUtil.getMsgByErrorCode(
											response.getErrorCode(),
											mPaymentType, info);
									Logger.stat(Tag, "Place Order",
											"pt=301&rs=Fail&desc=" + desc);
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {
								try {
									Logger.stat(Tag,
											"Place Order",
											"pt=301&rs=Succ&desc="
													+ response.getRsp_data()
															.getTrade_id());
								} catch (Exception e) {
									e.printStackTrace();
								}
								handler.sendEmptyMessage(PAYMENT_WALL_ORDER_CREATE_SUCCESS);
							}
						}
					});
				} else {
					showSelectPriceDialog();
				}
			}
		});
		bottom.addView(buyBtn);
		return bottom;
	}

	/**
	 * Builds the preset amount grid, three buttons per row, from the bundle's amt_list.
	 */
	private View getChooseAmountSection(Context baseContext) {
		LinearLayout.LayoutParams sectionParams = new LinearLayout.LayoutParams(
				_config.btnSectionContainer.params.width,
				_config.btnSectionContainer.params.height);
		sectionParams.setMargins(PageUtil.countIntByScreen(
				_config.btnSectionContainer.params.marginLeft, screenWidth),
				PageUtil.countIntByScreen(
						_config.btnSectionContainer.params.marginTop,
						screenWidth), PageUtil.countIntByScreen(
						_config.btnSectionContainer.params.marginRight,
						screenWidth), PageUtil.countIntByScreen(
						_config.btnSectionContainer.params.marginBottom,
						screenWidth));
		btnSectionContainer = new LinearLayout(baseContext);
		btnSectionContainer.setLayoutParams(sectionParams);
		btnSectionContainer.setOrientation(_config.btnSectionContainer.orientation);		
		LinearLayout.LayoutParams btnAreaParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		btnAreaParams.setMargins(0,
				PageUtil.countIntByScreen(5, screenWidth), 0, PageUtil
						.countIntByScreen(5, screenWidth));
		amt_list = new ArrayList<String>();
		if (getData().getStringArrayList("amt_list") != null) {
			amt_list.addAll(getData().getStringArrayList("amt_list"));
		}
		// Removes every amount equal to zero, so the button ids stay contiguous.
		for (int i = 0; i < amt_list.size(); i++) {
			if (Double.valueOf(amt_list.get(i)) == 0) {
				amt_list.remove(i--);
			}
		}
		// Sorts by numeric value, not as text, so 100 comes after 20; an entry Double.valueOf
		// cannot parse throws here or in the zero filter.
		Collections.sort(amt_list, new Comparator<String>() {
			@Override
			public int compare(String lhs, String rhs) {
				return Double.valueOf(lhs).compareTo(Double.valueOf(rhs));
			}
		});
		btnNum = amt_list.size();
		int row;
		// Row count is the ceiling of btnNum / 3, e.g. 7 amounts give 3 rows and no amounts give
		// none.
		if (btnNum % 3 != 0) {
			row = btnNum / 3 + 1;
		} else {
			row = btnNum / 3;
		}
		for (int i = 0; i < row; i++) {
			LinearLayout btnArea = new LinearLayout(baseContext);
			btnArea.setLayoutParams(btnAreaParams);
			btnArea.setOrientation(LinearLayout.HORIZONTAL);
			for (int j = 0; j < 3; j++) {
				LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.MATCH_PARENT, PageUtil.countIntByScreen(
								60, screenWidth));
				btnParams.setMargins(3, 0, 3, 0);
				btnParams.weight = 1;
				// Slots past the last amount get an empty weighted layout so the last row keeps
				// three equal columns; with 7 amounts the third row holds one button and two
				// fillers.
				if ((i * 3 + j) < btnNum) {
					if (Double.valueOf(amt_list.get(i * 3 + j)) == 0.0) {
						continue;
					}
					Button btn = new Button(baseContext);
					// The flat index i * 3 + j gives the same ids setSelectedBackgroud looks up.
					btn.setId(buttonIdBase + i * 3 + j);
					btn.setLayoutParams(btnParams);
					btn.setText("" + amt_list.get(i * 3 + j));
					btn.setBackgroundDrawable(ButtonDrawables.createRoundRect(
							Colors.WHITE, Colors.PRIMARY_COLOR, 2, 4));
					btn.setTextColor(Colors.PRIMARY_COLOR);
					btn.setTextSize(17);
					btn.setGravity(Gravity.CENTER);
					// The theme's button padding would leave the text no room in the 60-unit height.
					btn.setPadding(0, 0, 0, 0);
					btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Passes the clicked id so that button is filled and its amount copied
							// into the field, while all others are reset.
							setSelectedBackgroud(btnSectionContainer, v.getId());
						}
					});
					btnArea.addView(btn);
				} else {
					LinearLayout EmptyLayout = new LinearLayout(baseContext);
					EmptyLayout.setLayoutParams(btnParams);
					btnArea.addView(EmptyLayout);
				}
			}
			btnSectionContainer.addView(btnArea);
		}
		return btnSectionContainer;
	}

	/**
	 * Title over the amount grid with the currency id in brackets, after the text in left-to-right
	 * locales and before it in right-to-left ones.
	 */
	private View getChooseAmountTitle(Context baseContext) {
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
 				_config.textTitle.params.width,
				_config.textTitle.params.height);
		TextView title = new TextView(baseContext);
		if (!LocaleUtil.isRtl()) {
			title.setText(LanguageManager.getString("chooseAmountTitle") + "("
					+ info.getCurrencyId() + ")");
		} else {
			title.setText("(" + info.getCurrencyId() + ")"
					+ LanguageManager.getString("chooseAmountTitle"));
		}
		title.setTextSize(_config.textTitle.textSize);
		title.setTextColor(_config.textTitle.textColor);
		title.setLayoutParams(titleParams);
		return title;
	}

	/**
	 * Shows the rate as one currency unit equals rate times the product name, e.g. currency X,
	 * rate 10 and name coins read 1X = 10coins; right-to-left locales reverse the order.
	 */
	private View getRateMsg(Context baseContext) {
		LinearLayout.LayoutParams rateMsgParams = new LinearLayout.LayoutParams( 
				_config.textRate.params.width,
				_config.textRate.params.height);
		TextView rateMsg = new TextView(baseContext);
		if (!LocaleUtil.isRtl()) {
			rateMsg.setText("1" + info.getCurrencyId() + " = " + info.getRate()
					+ info.getName());
		} else {
			rateMsg.setText(info.getName() + info.getRate() + " = "
					+ info.getCurrencyId() + "1");
		}
		rateMsg.setTextSize(_config.textRate.textSize);
		rateMsg.setTextColor(_config.textRate.textColor);
		rateMsg.setLayoutParams(rateMsgParams);
		return rateMsg;
	}

	/**
	 * Builds the framed content section; for type 2 products it holds the grid title, rate line,
	 * preset grid, input title and amount field. It also creates moneyInput and sets mPaymentType
	 * and moneyRegion, which the buy click relies on.
	 */
	private LinearLayout mobileInputSection(Context baseContext) {
		LinearLayout.LayoutParams sectionParams = new LinearLayout.LayoutParams(
				_config.sectionContainer.params.width,
				_config.sectionContainer.params.height);
		sectionParams.setMargins(PageUtil.countIntByScreen(
				_config.sectionContainer.params.marginLeft, screenWidth),
				PageUtil.countIntByScreen(LayoutUtil.getSectionMarginTop(screenWidth),
						screenWidth), PageUtil.countIntByScreen(
						_config.sectionContainer.params.marginRight,
						screenWidth), PageUtil.countIntByScreen(
						_config.sectionContainer.params.marginBottom,
						screenWidth));
		LinearLayout section = new LinearLayout(baseContext);
		section.setLayoutParams(sectionParams);
		section.setGravity(_config.sectionContainer.gravity);
		section.setOrientation(_config.sectionContainer.orientation);
		section.setBackgroundDrawable(ButtonDrawables.createBackground());

		LinearLayout.LayoutParams mainContentParams = new LinearLayout.LayoutParams(
				_config.contentRoot.params.width,
				_config.contentRoot.params.height);
		mainContentParams.setMargins(PageUtil.countIntByScreen(
				_config.contentRoot.params.marginLeft, screenWidth),
				PageUtil.countIntByScreen(_config.contentRoot.params.marginTop,
						screenWidth), PageUtil.countIntByScreen(
						_config.contentRoot.params.marginRight, screenWidth),
				PageUtil.countIntByScreen(
						_config.contentRoot.params.marginBottom, screenWidth));

		LinearLayout mainContent = new LinearLayout(baseContext);
		mainContent.setOrientation(_config.contentRoot.orientation);
		mainContent.setLayoutParams(mainContentParams);
		mainContent.setGravity(_config.contentRoot.gravity);
		if (info == null) {
			throw new RuntimeException("No Product Selected");
		}
		if (info.getType() == 2) {
			mainContent.addView(getChooseAmountTitle(baseContext));
			mainContent.addView(getRateMsg(baseContext));
			mainContent.addView(getChooseAmountSection(baseContext));
		}
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		TextView title = new TextView(baseContext);
		if (!LocaleUtil.isRtl()) {
			titleParams.gravity = Gravity.LEFT;
			title.setText(LanguageManager.getString("amountInputTitleTxt") + "("
					+ info.getCurrencyId() + ")");
		} else {
			titleParams.gravity = Gravity.RIGHT;
			title.setText("(" + info.getCurrencyId() + ")"
					+ LanguageManager.getString("amountInputTitleTxt"));
		}
		title.setTextSize(17);
		title.setTextColor(Colors.TEXT_COLOR);
		title.setLayoutParams(titleParams);
		LinearLayout.LayoutParams moneyInputParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, PageUtil
						.countIntByScreen(70, screenWidth));
		moneyInput = new EditText(baseContext);

		moneyInputParams.setMargins(0,
				PageUtil.countIntByScreen(15, screenWidth), 0, 0);
		moneyInput.setLayoutParams(moneyInputParams);
		moneyInput.setBackgroundDrawable(ButtonDrawables.createRoundRect(
				Colors.WHITE, Colors.INPUT_TEXT_COLOR, 2, 4));
		moneyInput.setHintTextColor(Colors.INPUT_TEXT_COLOR);
		moneyInput.setTextSize(17);
		moneyInput.setTextColor(Colors.INPUT_TEXT_COLOR);
		// Min and max come from the payment type's rule, keyed by its name; e.g. min 10 and max
		// 500 give (10-500), or (500-10) in right-to-left locales.
		mPaymentType = PaymentType.stringToValue(getData()
				.getString("pay_type"));
		String min_value = mPaymentType.getType().getType_rule()
				.get(mPaymentType.getName()).getMin_value();
		String max_value = mPaymentType.getType().getType_rule()
				.get(mPaymentType.getName()).getMax_value();
		if (TextUtils.isEmpty(min_value) || TextUtils.isEmpty(max_value)) {
			moneyRegion = "";
		}else if(!LocaleUtil.isRtl()){
			moneyRegion = "(" + min_value + "-" + max_value + ")";
		}else{
			moneyRegion = "(" + max_value + "-" + min_value + ")";
		}
		moneyInput.setHint(LanguageManager.getString("orderInputHint")
				+ moneyRegion);
		if (!LocaleUtil.isRtl()) {
			moneyInput.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
			moneyInput.setPadding(PageUtil.countIntByScreen(20, screenWidth), 0,
					0, 0);
		} else {
			moneyInput.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
			moneyInput.setPadding(0, 0,
					PageUtil.countIntByScreen(20, screenWidth), 0);
		}
		// Accepts only digits and '.', and reports a decimal number input type to the keyboard.
		moneyInput.setKeyListener(new NumberKeyListener() {
			@Override
			protected char[] getAcceptedChars() {
				char[] chars = { '1', '2', '3', '4', '5', '6', '7', '8', '9',
						'0', '.' };
				return chars;
			}

			@Override
			public int getInputType() {
				return InputType.TYPE_NUMBER_FLAG_DECIMAL;
			}
		});
		if (info.getType() == 2) {
			mainContent.addView(title);
			mainContent.addView(moneyInput);
		}
		section.addView(mainContent);
		return section;
	}

	/**
	 * Walks every preset id; the one equal to resId is filled and its text copied into moneyInput
	 * after selectBtn is set, the rest get the outline style. Passing -1 matches none, so every
	 * preset is reset.
	 */
	private void setSelectedBackgroud(View v, int resId) {
		for (int i = 0; i < btnNum; i++) {
			int btnID = buttonIdBase + i;
			Button b = v.findViewById(buttonIdBase + i);
			if (btnID == resId) {
				selectBtn = true;
				b.setBackgroundDrawable(ButtonDrawables.createRoundRect(Colors.PRIMARY_COLOR,
						Colors.PRIMARY_COLOR, 2, 4));
				b.setTextColor(Colors.WHITE);
				moneyInput.setText("" + b.getText());
			} else {
				b.setBackgroundDrawable(ButtonDrawables.createRoundRect(Colors.WHITE,
						Colors.PRIMARY_COLOR, 2, 4));
				b.setTextColor(Colors.PRIMARY_COLOR);
			}
		}
	}

	@Override
	protected void initData(Context baseContext) {
	}

	@Override
	protected View initLayout(Context baseContext) {
		if (_config == null) {
			// Parsed only on the first call; later layouts reuse _config.
			_config = PaymentWallPayPageConfig.prase(BaseWidgetCtrl.readConfigJson(config_file));
		}
		RelativeLayout.LayoutParams rootParams = new RelativeLayout.LayoutParams(
				_config.pageRoot.params.width, _config.pageRoot.params.height);
		LinearLayout root = new LinearLayout(baseContext);
		root.setLayoutParams(rootParams);
		root.setGravity(_config.pageRoot.gravity);
		root.setOrientation(_config.pageRoot.orientation);
		Bundle bundle = getData();
		// Reads the product, then adds a header: type 1 shows its price with the currency id after
		// it (before it in right-to-left locales), type 2 gets a header without price.
		if (bundle != null) {
			info = (Product) bundle.getSerializable("productInfo");
			if (info == null) {
				throw new RuntimeException("No Product Selected");
			}
			if (info.getType() == 1) {
				if (!LocaleUtil.isRtl()) {
					root.addView(PageSectionComponent.getContentHeaderWithPrice(
							baseContext, bundle.getString("app_name"),
							info.getName(), info.getPrice() + " "
									+ info.getCurrencyId(),
							_config.withPriceHeader));
				} else {
					root.addView(PageSectionComponent.getContentHeaderWithPrice(
							baseContext, bundle.getString("app_name"),
							info.getName(), info.getCurrencyId() + " "
									+ info.getPrice(), _config.withPriceHeader));
				}
			}
			if (info.getType() == 2) {
				root.addView(PageSectionComponent.getContentHeaderWithOutPrice(
						baseContext, bundle.getString("app_name"),
						_config.withoutPriceHeader));
			}
		}
		// Only type 2 products get the amount section.
		if (info.getType() == 2) {
			root.addView(mobileInputSection(baseContext));
		}
		// The bottom bar with the buy button is added for every product.
		root.addView(getBottomPart(baseContext));
		return root;
	}

	@Override
	protected void initListener(Context baseContext) {
		// Only type 2 products have the amount input.
		if (moneyInput == null) {
			return;
		}
		moneyInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// A change written by a preset button only clears the flag; any other change
				// passes -1 to unhighlight every preset.
				if (selectBtn) {
					selectBtn = false;
				} else {
					setSelectedBackgroud(btnSectionContainer, -1);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Keep at most two digits after the decimal point
				String moneyBack = s.toString();
				// E.g. 12.345: point at 2, length 6, 6 - 2 = 4 is at least 3, so characters from
				// index 5 are deleted, leaving 12.34. The delete fires this watcher again on the
				// shorter text, which then passes unchanged.
				if (moneyBack.indexOf('.') != -1
						&& moneyBack.length() - moneyBack.indexOf('.') >= 3) {
					s.delete((moneyBack.indexOf('.') + 3), moneyBack.length());
				}
			}
		});
	}

	@Override
	public void onConfigurationChanged(Context baseContext) {
	}

	@Override
	protected void setTitleText(TextView v) {
		// Picks the title key from the bundle's pay_type and stores it in the title field, which
		// the Handler's success case also sends as pay_title; a type with no case keeps the
		// previous key.
		Bundle bundle = getData();
		String pt = bundle.getString("pay_type");
		PaymentType paymentType = PaymentType.stringToValue(pt);
		switch (paymentType) {
		case CREDIT_CARD:
			title = "menuCreditCardPayTxt";
			break;
		case DEBIT_CARD:
			title = "menuDebitCardTxt";
			break;
		case ONE_CARD:
			title = "menuOneCardTxt";
			break;
		case NET_BANK:
			title = "menuNetBankTxt";
			break;
		case PAYTM_WALLET:
			title = "menuPayTMTxt";
			break;
		case NINEGAMETEST:
			title = "menuBrivoViaTestPayTxt";
			break;
		case CASH_U:
			title = "menuCashUTxt";
		default:
			break;
		}
		v.setText(LanguageManager.getString(title));
	}

	@Override
	public boolean onBackPressed() {
		// With parentPage 10002 the back press is consumed here; with any other parent BasePage
		// handles it.
		if (parentPage != 10002) {
			return super.onBackPressed();
		}
		return true;
	}

	@Override
	protected void setLogoLayout(LinearLayout logo) {
		// With any parent other than 10002 the logo area is replaced by a back image.
		if (parentPage != 10002) {
			logo.removeAllViews();
			logo.addView(this.getTitleBackImage(baseContext));
		}
	}

	/**
	 * Holds a localization key, not display text; LanguageManager turns it into text where it is
	 * shown or passed on.
	 */
	private String title = "";

	private String config_file = "PaymentWallPayPage.json";

	/**
	 * Built once and reused, so its message keeps moneyRegion as it was at first creation; shown
	 * only if not already visible.
	 */
	private void showMoneyInvalidDialog() {
		if (moneyInvalidDialog == null) {
			moneyInvalidDialog = AlertDialogFactory.createAlertDialog(
					baseContext,screenWidth, LanguageManager.getString("tips"),
					LanguageManager.getString("moneyInvalidTips")+moneyRegion,
					LanguageManager.getString("OkBtnTxt"), new ABSCallBack() {
						@Override
						public void call(Object... args) {
							moneyInvalidDialog.dismiss();
						}
					});
		}
		if (!moneyInvalidDialog.isShowing()) {
			moneyInvalidDialog.show();
		}
	}
	
	/**
	 * errorCode is either the fixed failure key or the server's error code, and both go through
	 * UIUtil.getMsgByErrorCode with the current payment type and product.
	 */
	private void showOrderCreateFailDialog(String errorCode) {
		showFailDialog(UIUtil.getMsgByErrorCode(errorCode, mPaymentType, info));
	}

	/**
	 * Shown when buy is pressed with no amount entered; built once, reused, and shown only if not
	 * already visible.
	 */
	private void showSelectPriceDialog() {
		if (choosePriceDialog == null) {
			choosePriceDialog = AlertDialogFactory.createAlertDialog(
					baseContext,screenWidth, LanguageManager.getString("tips"),
					LanguageManager.getString("amountSelectTips"),
					LanguageManager.getString("OkBtnTxt"), new ABSCallBack() {
						@Override
						public void call(Object... args) {
							choosePriceDialog.dismiss();
						}
					});
		}
		if (!choosePriceDialog.isShowing()) {
			choosePriceDialog.show();
		}
	}
}
