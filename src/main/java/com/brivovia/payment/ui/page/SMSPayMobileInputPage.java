/*
 * Runs a mobile SMS payment page. For products of type 2 the user picks an amount from a grid; for
 * type 1 the product's own price is shown. After the user confirms, an order is created on a
 * background thread. On success the order is saved and an SMS is sent to the port and command the
 * server returned. A Handler tied to the constructing thread's looper receives every step's result
 * as a message: it shows dialogs, triggers sending, and opens page 10003 on success or page 10005
 * on failure. SendReceiver is registered in onStart and dropped in onStop/onDestroy. It reads each
 * send result and retries a failed send up to three times. The shared fields response, info, price
 * and SMSRetryTime carry state between these steps.
 */
package com.brivovia.payment.ui.page;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivovia.payment.imp.ABSCallBack;
import com.brivovia.payment.lib.dialog.AlertDialogFactory;
import com.brivovia.payment.lib.language.LanguageManager;
import com.brivovia.payment.lib.log.Logger;
import com.brivovia.payment.lib.resource.style.ButtonDrawables;
import com.brivovia.payment.lib.resource.style.Colors;
import com.brivovia.payment.lib.resource.style.LayoutUtil;
import com.brivovia.payment.lib.resource.style.LocaleUtil;
import com.brivovia.payment.lib.util.DialogUtil;
import com.brivovia.payment.lib.util.SmsSender;
import com.brivovia.payment.lib.util.TaskRunner;
import com.brivovia.payment.sdk.Product;
import com.brivovia.payment.sdk.order.OperatorOrderApi;
import com.brivovia.payment.sdk.entity.OperatorOrderResponse;
import com.brivovia.payment.sdk.entity.PaymentType;
import com.brivovia.payment.sdk.entity.ProductType;
import com.brivovia.payment.sdk.data.order.SmsOrderDao;
import com.brivovia.payment.ui.BasePage;
import com.brivovia.payment.ui.config.BaseWidgetCtrl;
import com.brivovia.payment.ui.config.SMSPayMobileInputPageConfig;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;

public class SMSPayMobileInputPage extends BasePage {

	/**
	 * Base for the amount buttons' view IDs. The button for sorted index k gets buttonIdBase + k,
	 * so the click listener and setSelectedBackgroud recover k by subtracting this base.
	 */
	private static int buttonIdBase = 1000000;

	/**
	 * These actions are used both in the PendingIntents handed to SmsSender and in the
	 * IntentFilters registered in onStart, so results reach the receivers only while the two
	 * match.
	 */
	public static String MobileInputPageSMSSendAction = "MobileInputPageSMSSendAction";
	public static String MobileInputPageSMSDeliverAction = "MobileInputPageSMSDeliverAction";

	/**
	 * 支付类型
	 */
	private PaymentType mPaymentType;

	/**
	 * 商品信息
	 */
	private Product info;
	/**
	 * The chosen amount as text. "-1" means nothing is chosen yet, and the buy button tests for it
	 * before accepting a type 2 product.
	 */
	private String price = "-1";
	/**
	 * Number of amount buttons, equal to the size of amt_list after zero amounts are removed.
	 * setSelectedBackgroud walks exactly this many IDs.
	 */
	private int btnNum;

	/**
	 * 短信发送重试
	 */
	private int SMSRetryTime = 0;

	/**
	 * Set in onStart once both receivers are registered. unRegistReceiver checks it so it makes no
	 * unregister call before any registration.
	 */
	private boolean registReceiver = false;

	private Dialog choosePriceDialog;
	private Dialog SMSOrderCreateDialog;
	private ProgressDialog progressDialog;

	private SMSPayMobileInputPageConfig _config;

	private static String Tag = "SMSPayMobileInputPage";

	private LinearLayout btnSectionContainer;
	private ArrayList<String> amt_list;
	/**
	 * Message codes for handler. ORDER_CREATE_FAIL and SMS_ORDER_CREATE_SUCCESS come from the
	 * order task; SMS_ORDER_CREATE_SUCCESS is also re-posted with a delay for retries. The two
	 * SMS_DELIVER codes come from SendReceiver or from a send that throws.
	 */
	private final int SHOW_CHOOSE_RPICE_DIALOG = -1;
	private final int ORDER_CREATE_FAIL = 5;
	private final int SMS_DELIVER_SUCCESS = 10;
	private final int SMS_DELIVER_FAIL = 11;
	private final int SMS_ORDER_CREATE_SUCCESS = 14;

	/**
	 * Written by the background order task and later read on handler and in SendReceiver for the
	 * trade id, order time, SMS port and command.
	 */
	private OperatorOrderResponse response;

	private String config_file = "SMSPayMobileInputPage.json";

	/**
	 * pageId 10004 is also passed as the parent page when this page starts page 10003 or 10005.
	 */
	public SMSPayMobileInputPage() {
		// 整个类的tag
		BASE_TAG = Tag;
		// 页面ID,不可或缺
		pageId = 10004;

	}

	@Override
	protected View initLayout(Context context) {

		// The JSON config is parsed on the first layout only and cached in _config; later layouts
		// reuse it.
		if (_config == null) {
			_config = SMSPayMobileInputPageConfig.prase(BaseWidgetCtrl.readConfigJson(config_file));
		}

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(_config.pageRoot.params.width,
				_config.pageRoot.params.height);

		LinearLayout allPage = new LinearLayout(context); // 内容
		allPage.setLayoutParams(params);
		allPage.setGravity(_config.pageRoot.gravity);
		allPage.setOrientation(_config.pageRoot.orientation);

		// Without a bundle, info stays unset. A bundle without productInfo fails fast with a
		// RuntimeException.
		Bundle bundle = getData();
		// 添加Price
		if (null != bundle) {
			/**
			 * 设置产品信息
			 */
			info = (Product) bundle.getSerializable("productInfo");
			if (info == null)
				throw new RuntimeException("No Product Selected");

			// Type 1 puts the product's own price in the header, and the buy button uses that
			// price unchanged.
			if (info.getType() == 1) {

				// Order depends on layout direction, e.g. price 9.99 with currency USD gives "9.99
				// USD" left-to-right and "USD 9.99" right-to-left.
				if (!LocaleUtil.isRtl()) {
					allPage.addView(PageSectionComponent.getContentHeaderWithPrice(context,

							bundle.getString("app_name"), info.getName(), info.getPrice() + " "

									+ info.getCurrencyId(), this._config.withPriceHeader));
				} else {
					allPage.addView(PageSectionComponent.getContentHeaderWithPrice(context,

							bundle.getString("app_name"), info.getName(),

							info.getCurrencyId() + " " + info.getPrice(), this._config.withPriceHeader));
				}
			}

			// Type 2 shows the header without a price, because the amount is chosen below.
			if (info.getType() == 2) {
				allPage.addView(PageSectionComponent.getContentHeaderWithOutPrice(context,
						bundle.getString("app_name"), this._config.withoutPriceHeader));
			}

		}

		// The amount section is added only for type 2, matching the header choice above.
		if (info.getType() == 2) {
			allPage.addView(mobileInputSection(context));

		}

		// 底部按钮区域
		allPage.addView(getBottomPart(context));

		return allPage;
	}

	@Override
	protected void initListener(Context context) {

	}

	@Override
	protected void initData(Context context) {

	}

	/**
	 * 获得金额选择区域
	 */
	private LinearLayout mobileInputSection(Context context) {
		LinearLayout.LayoutParams sectionContainerParams = new LinearLayout.LayoutParams(
				this._config.sectionContainer.params.width, this._config.sectionContainer.params.height);

		// The top margin comes from LayoutUtil, not from the config's marginTop. All four margins
		// are then scaled to the screen width.
		int top = LayoutUtil.getSectionMarginTop(screenWidth);

		sectionContainerParams.setMargins(
				PageUtil.countIntByScreen(this._config.sectionContainer.params.marginLeft, screenWidth),
				PageUtil.countIntByScreen(top, screenWidth),
				PageUtil.countIntByScreen(this._config.sectionContainer.params.marginRight, screenWidth),
				PageUtil.countIntByScreen(this._config.sectionContainer.params.marginBottom, screenWidth));

		LinearLayout inputSectionContainer = new LinearLayout(context);
		inputSectionContainer.setLayoutParams(sectionContainerParams);
		inputSectionContainer.setGravity(this._config.sectionContainer.gravity);
		inputSectionContainer.setOrientation(this._config.sectionContainer.orientation);

		inputSectionContainer.setBackgroundDrawable(ButtonDrawables.createBackground());

		LinearLayout.LayoutParams contentRootLayoutParams = new LinearLayout.LayoutParams(
				this._config.contentRoot.params.width, this._config.contentRoot.params.height);
		contentRootLayoutParams.setMargins(
				PageUtil.countIntByScreen(this._config.contentRoot.params.marginLeft, screenWidth),
				PageUtil.countIntByScreen(this._config.contentRoot.params.marginTop, screenWidth),
				PageUtil.countIntByScreen(this._config.contentRoot.params.marginRight, screenWidth),
				PageUtil.countIntByScreen(this._config.contentRoot.params.marginBottom, screenWidth));

		LinearLayout sectionContentRoot = new LinearLayout(context);
		sectionContentRoot.setOrientation(this._config.contentRoot.orientation);
		sectionContentRoot.setLayoutParams(contentRootLayoutParams);
		sectionContentRoot.setGravity(this._config.contentRoot.gravity);
		/**
		 * 输入区域
		 */

		if (info == null)
			throw new RuntimeException("No Product Selected");

		// The title, rate line and amount grid are stacked in this order inside the bordered
		// container.
		if (info.getType() == 2) {

			sectionContentRoot.addView(getChooseAmountTitle(context));

			sectionContentRoot.addView(getRateMsg(context));

			sectionContentRoot.addView(getChooseAmountSection(context));

		}

		// mPaymentType is assigned only here. It is later passed to UIUtil.getMsgByErrorCode when
		// mapping order errors to text.
		mPaymentType = PaymentType.stringToValue(getData()
				.getString("pay_type"));
		inputSectionContainer.addView(sectionContentRoot);

		return inputSectionContainer;
	}

	/**
	 * 获得选择金额Title
	 */
	private View getChooseAmountTitle(Context context) {
		LinearLayout.LayoutParams textTitleParams = new LinearLayout.LayoutParams(this._config.textTitle.params.width,
				this._config.textTitle.params.height);
		TextView chooseAmountTitle = new TextView(context);
		// The currency goes in parentheses after the title for left-to-right and before it for
		// right-to-left.
		if (!LocaleUtil.isRtl()) {
			chooseAmountTitle.setText(LanguageManager.getString("chooseAmountTitle") + "("
					+ info.getCurrencyId() + ")");
		} else {
			chooseAmountTitle.setText("(" + info.getCurrencyId() + ")"
					+ LanguageManager.getString("chooseAmountTitle"));
		}
		chooseAmountTitle.setTextSize(this._config.textTitle.textSize);
		chooseAmountTitle.setTextColor(this._config.textTitle.textColor);
		chooseAmountTitle.setLayoutParams(textTitleParams);
		return chooseAmountTitle;
	}

	/**
	 * 获得选择汇率
	 */
	private View getRateMsg(Context context) {
		LinearLayout.LayoutParams textRateParams = new LinearLayout.LayoutParams(this._config.textRate.params.width,
				this._config.textRate.params.height);

		TextView chooseAmountTitle = new TextView(context);
		if (!LocaleUtil.isRtl()) {
			// Shows the exchange rate with no spaces around the units, e.g. currency USD, rate
			// 100, name Gems gives "1USD = 100Gems". The right-to-left branch writes the same
			// parts in reverse order.
			chooseAmountTitle.setText("1" + info.getCurrencyId() + " = " + info.getRate() + info.getName());
		} else {
			chooseAmountTitle.setText(info.getName() + info.getRate() + " = " + info.getCurrencyId() + "1");
		}

		chooseAmountTitle.setTextSize(this._config.textRate.textSize);
		chooseAmountTitle.setTextColor(this._config.textRate.textColor);
		chooseAmountTitle.setLayoutParams(textRateParams);
		return chooseAmountTitle;
	}

	/**
	 * 获得充值金额按钮选项
	 */
	private View getChooseAmountSection(Context context) {
		LinearLayout.LayoutParams chooseAmountParams = new LinearLayout.LayoutParams(
				this._config.btnSectionContainer.params.width, this._config.btnSectionContainer.params.height);
		chooseAmountParams.setMargins(
				PageUtil.countIntByScreen(this._config.btnSectionContainer.params.marginLeft, screenWidth),
				PageUtil.countIntByScreen(this._config.btnSectionContainer.params.marginTop, screenWidth),
				PageUtil.countIntByScreen(this._config.btnSectionContainer.params.marginRight, screenWidth),
				PageUtil.countIntByScreen(this._config.btnSectionContainer.params.marginBottom, screenWidth));

		// Kept in a field so the button click listener can hand it to setSelectedBackgroud.
		btnSectionContainer = new LinearLayout(context);
		btnSectionContainer.setLayoutParams(chooseAmountParams);
		btnSectionContainer.setOrientation(this._config.btnSectionContainer.orientation);

		LinearLayout.LayoutParams chooseBtnSectionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		chooseBtnSectionParams.setMargins(0, PageUtil.countIntByScreen(5, screenWidth), 0,
				PageUtil.countIntByScreen(5, screenWidth));

		// Amounts are copied into a new list, so the removals and sorting below leave the bundle's
		// list as it was. A missing list yields an empty grid.
		amt_list = new ArrayList<String>();
		if (getData().getStringArrayList("amt_list") != null) {
			amt_list.addAll(getData().getStringArrayList("amt_list"));
		}

		// 去掉为0的金额，再对集合进行升序排序
		for (int i = 0; i < amt_list.size(); i++) {
			// Any value equal to zero, such as "0" or "0.00", is removed. i-- makes the element
			// that shifts into slot i get checked too: ["0","0","5"] leaves ["5"]. A non-numeric
			// string throws NumberFormatException.
			if (Double.valueOf(amt_list.get(i)) == 0) {
				amt_list.remove(i--);
			}
		}
		// Sorting is numeric rather than by text. "10" therefore comes after "9", where string
		// order would put it first.
		Collections.sort(amt_list, new Comparator() {
			@Override
			public int compare(Object arg0, Object arg1) {
				return compareAmounts((String) arg0, (String) arg1);
			}

			private int compareAmounts(String amt1, String amt2) {
				double amountDouble1 = Double.valueOf(amt1);
				double amountDouble2 = Double.valueOf(amt2);

				return ((Double) amountDouble1).compareTo(amountDouble2);

			}
		});

		btnNum = amt_list.size();
		// Rows = ceiling of btnNum / 3. For example, 7 amounts give 7/3 = 2 plus 1 for the
		// remainder, so 3 rows.
		int line = btnNum / 3;

		if (btnNum % 3 != 0) {
			line++;
		}

		for (int i = 0; i < line; i++) {

			LinearLayout line_cotainer = new LinearLayout(context);
			line_cotainer.setLayoutParams(chooseBtnSectionParams);
			line_cotainer.setOrientation(LinearLayout.HORIZONTAL);

			// Each row always has three cells of weight 1 sharing the width equally. Slots past
			// btnNum get empty layouts with the same params, so buttons in a short last row keep
			// the same width as in full rows.
			for (int j = 0; j < 3; j++) {

				LinearLayout.LayoutParams chooseBtnParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT, PageUtil.countIntByScreen(60, screenWidth));
				chooseBtnParams.setMargins(3, 0, 3, 0);
				chooseBtnParams.weight = 1;

				if (i * 3 + j < btnNum) {

					Button chooseBtn = new Button(context);
					// The ID uses the flat index i*3+j, which is also the button's index in the
					// sorted amt_list. Row 1, column 1 is index 4, giving ID 1000004.
					chooseBtn.setId(buttonIdBase + i * 3 + j);
					chooseBtn.setLayoutParams(chooseBtnParams);
					chooseBtn.setText("" + amt_list.get(i * 3 + j));
					chooseBtn.setTextSize(17f);
					chooseBtn.setGravity(Gravity.CENTER);
					// The theme's button padding would leave the text no room in the 60-unit height.
					chooseBtn.setPadding(0, 0, 0, 0);
					chooseBtn
							.setBackgroundDrawable(ButtonDrawables.createRoundRect(Colors.WHITE, Colors.PRIMARY_COLOR, 2, 4));
					chooseBtn.setTextColor(Colors.PRIMARY_COLOR);

					chooseBtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// The amount is looked up by subtracting the ID base, e.g. ID 1000004
							// reads amt_list[4]. It is stored in price, then the buttons are
							// restyled so only this one looks selected.
							price = "" + amt_list.get(v.getId() - buttonIdBase);
							setSelectedBackgroud(btnSectionContainer, v.getId());
						}
					});

					line_cotainer.addView(chooseBtn);

				} else {

					LinearLayout emptyLL = new LinearLayout(context);
					emptyLL.setLayoutParams(chooseBtnParams);

					line_cotainer.addView(emptyLL);

				}

			}
			btnSectionContainer.addView(line_cotainer);
		}
		return btnSectionContainer;
	}

	/**
	 * 获得底部购买按钮区域
	 */
	private LinearLayout getBottomPart(Context context) {

		LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(this._config.bottom.params.width,
				this._config.bottom.params.height);
		bottomParams.setMargins(PageUtil.countIntByScreen(this._config.bottom.params.marginLeft, screenWidth),
				PageUtil.countIntByScreen(this._config.bottom.params.marginTop, screenWidth),
				PageUtil.countIntByScreen(this._config.bottom.params.marginRight, screenWidth),
				PageUtil.countIntByScreen(this._config.bottom.params.marginBottom, screenWidth));

		LinearLayout bottom = new LinearLayout(context);
		bottom.setLayoutParams(bottomParams);
		bottom.setOrientation(this._config.bottom.orientation);
		bottom.setGravity(this._config.bottom.gravity);

		LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(this._config.exitBtn.params.width,
				PageUtil.countIntByScreen(this._config.exitBtn.params.height, screenWidth));
		btnParams.setMargins(PageUtil.countIntByScreen(this._config.exitBtn.params.marginLeft, screenWidth),
				PageUtil.countIntByScreen(this._config.exitBtn.params.marginTop, screenWidth),
				PageUtil.countIntByScreen(this._config.exitBtn.params.marginRight, screenWidth),
				PageUtil.countIntByScreen(this._config.exitBtn.params.marginBottom, screenWidth));

		Button buy = new Button(context);
		buy.setGravity(this._config.exitBtn.gravity);
		buy.setText(LanguageManager.getString("buyBtnTxt"));
		buy.setBackgroundDrawable(ButtonDrawables.createStateDrawable(

		ButtonDrawables.createRoundRect(Colors.PRIMARY_COLOR, PageUtil.countIntByScreen(33, screenWidth)),

		ButtonDrawables.createRoundRect(0xffeb9307, PageUtil.countIntByScreen(33, screenWidth))

		));

		buy.setTextColor(this._config.exitBtn.textColor);
		buy.setTextSize(this._config.exitBtn.textSize);

		buy.setLayoutParams(btnParams);

		// The button is measured at 80% of the screen width. Its height becomes the larger of the
		// measured height and the scaled 60 units: measured 90 against a minimum of 120 gives 120.
		buy.setWidth((int) (screenWidth * 0.8));
		buy.measure(0, 0);
		int btnHeight = buy.getMeasuredHeight();

		int minBtnHeight = PageUtil.countIntByScreen(60, screenWidth);
		if (btnHeight > minBtnHeight) {
			btnParams.height = btnHeight;
		} else {
			btnParams.height = minBtnHeight;
		}

		buy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A type 2 product with no amount chosen only gets a tip dialog. Otherwise the
				// chosen amount overwrites info's price, so the order is placed for that amount.
				// Type 1 goes straight to confirmation.
				if (info.getType() == 2) {

					if (price.equalsIgnoreCase("-1")) {
						handler.sendEmptyMessage(SHOW_CHOOSE_RPICE_DIALOG);
						return;
					}

					// 已经获得充值金额
					info.setPrice(price);

				}

				// No order is created here; that waits for the user to confirm in the dialog.
				showSMSOrderCreateDialog(baseContext);
			}

		});

		bottom.addView(buy);
		{
			// The bottom area's height is fixed to its measured height once the button's height
			// has been set.
			bottom.measure(0, 0);
			bottomParams.height = bottom.getMeasuredHeight();
			bottom.setLayoutParams(bottomParams);
		}
		return bottom;
	}

	/**
	 * 设置选择按钮的背景
	 * 
	 * @param parent
	 * @param currentId
	 */
	private void setSelectedBackgroud(View parent, int currentId) {
		// Every amount button is visited by ID. The clicked one is filled with the primary colour
		// and white text; all others return to the outlined style.
		for (int i = 0; i < btnNum; i++) {
			int id = buttonIdBase + i;
			Button btn = parent.findViewById(id);
			if (id == currentId) {
				btn.setBackgroundDrawable(ButtonDrawables.createRoundRect(Colors.PRIMARY_COLOR, Colors.PRIMARY_COLOR, 2, 4));
				btn.setTextColor(Colors.WHITE);
			} else {
				btn.setBackgroundDrawable(ButtonDrawables.createRoundRect(Colors.WHITE, Colors.PRIMARY_COLOR, 2, 4));
				btn.setTextColor(Colors.PRIMARY_COLOR);
			}
		}
	}

	/**
	 * 显示选择充值金额
	 */
	private Dialog getSelectPriceDialog() {

		// The OK callback dismisses choosePriceDialog, which handler assigns from this return
		// value before showing it.
		return AlertDialogFactory.createAlertDialog(baseContext, screenWidth,

		LanguageManager.getString("tips"),
				LanguageManager.getString("amountSelectTips"),
				LanguageManager.getString("OkBtnTxt"),

				new ABSCallBack() {

					@Override
					public void call(Object... params) {
						choosePriceDialog.dismiss();
					}
				});

	}

	/**
	 * 创建订单失败
	 * 
	 * @param errorCode
	 */
	private void showOrderCreateFailDialog(String errorCode) {

		// errorCode is either the server's error code or, when no response arrived, the language
		// key "orderCreatintgFailTips". Both are turned into display text by UIUtil.
		String message = UIUtil.getMsgByErrorCode(errorCode, mPaymentType, info);
		showFailDialog(message);
	}

	/**
	 * 显示短信订单确认框
	 */
	private void showSMSOrderCreateDialog(Context context) {

		// The confirmation dialog is built once and reused. Confirming logs, closes it and starts
		// the order; cancelling just closes it, and no order is made.
		if (SMSOrderCreateDialog == null) {

			SMSOrderCreateDialog = AlertDialogFactory.createAlertDialog(context, screenWidth,

			LanguageManager.getString("smsOrderCreateDialogTitle"),
					LanguageManager.getString("smsOrderCreateDialogTips"),
					LanguageManager.getString("dialogContinuePayBtnTxt"),
					new ABSCallBack() {

						@Override
						public void call(Object... params) {
							Logger.stat(Tag, "Confirm", "pt=101");
							SMSOrderCreateDialog.dismiss();
							createSmsOrderAndSendSMS();
						}
					});

			SMSOrderCreateDialog.setCancelable(true);
		}

		if (!SMSOrderCreateDialog.isShowing()) {
			SMSOrderCreateDialog.show();
		}

	}

	/**
	 * Both receivers are created and registered anew in each onStart.
	 */
	SendReceiver send;
	DeliverReceiver deliver;

	/**
	 * 生成短信订单并且发送短信
	 */
	private void createSmsOrderAndSendSMS() {

		// 1.创建加载框
		if (progressDialog == null) {
			progressDialog = DialogUtil.createProgressDialog(baseContext,
					LanguageManager.getString("progressDialogTxt"),
					LanguageManager.getString("orderCreatintgTips"));
			// The progress dialog can't be dismissed by the user. It is closed only by handler on
			// ORDER_CREATE_FAIL, SMS_DELIVER_SUCCESS or SMS_DELIVER_FAIL, so it stays up through
			// send retries.
			progressDialog.setCancelable(false);
		}

		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
		// 2.开始准备异步创建订单信息

		TaskRunner.execute(new Runnable() {
			@Override
			public void run() {

				// 生成订单信息
				String cpOrderId = getData().getString("cp_order_id");
				String notifyUrl = getData().getString("notify_url");
				String accId = null;
				String currencyId = info.getCurrencyId();
				String attachInfo = getData().getString("attach_info");

				String productName = info.getName();
				String productId = info.getId();
				// The numeric product type is passed as its text form, e.g. 2 becomes "2".
				ProductType productType = ProductType.stringToValue("" + info.getType());
				String productPrice = info.getPrice();
				String productamount = info.getRate();

				response = OperatorOrderApi.createOrder(productName, productId, productType, productPrice,
						productamount, cpOrderId, notifyUrl, accId, currencyId, attachInfo);

				// A null response is reported with a language key rather than a server code, since
				// no error code exists.
				if (response == null) {
					Message msg = new Message();
					msg.what = ORDER_CREATE_FAIL;
					msg.obj = "orderCreatintgFailTips";
					handler.sendMessage(msg);

					try {
						Logger.stat(Tag, "Place Order", "pt=101" + "&rs=" + "Fail" + "&desc="
								+ "Network Error Or Other Unknow Reason");
					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					String status = response.getStatus();
					// Any status other than "ok" (case-insensitive) counts as a failure, and the
					// server's error code is forwarded to handler.
					if (!status.equalsIgnoreCase("ok")) {
						Message msg = new Message();
						msg.what = ORDER_CREATE_FAIL;
						msg.obj = response.getErrorCode();
						handler.sendMessage(msg);

						try {
							String errorMsg = UIUtil.getMsgByErrorCode(response.getErrorCode(), mPaymentType, info);
							Logger.stat(Tag, "Place Order", "pt=101" + "&rs=" + "Fail" + "&desc="
									+ errorMsg);
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {
						// 记录这条信息
						/**
						 * 存储短信的订单号
						 */
						SmsOrderDao.save(baseContext, response.getRsp_data().getTrade_id(),
								response.getRsp_data().getOrder_time(),
								info.getExtInfo() == null ? "" : info.getExtInfo());

						try {
							Logger.stat(Tag, "Place Order", "pt=101" + "&rs=" + "Succ" + "&desc="
									+ response.getRsp_data().getTrade_id());
						} catch (Exception e) {
							e.printStackTrace();
						}

						// The send and deliver PendingIntents are created once and reused by later
						// retries.
						if (sentPI == null) {

							/**
							 * 装备一个启动完用来精确到目标的意图
							 * 
							 * 我们把这PendingIntent交短信管理者，短信发出去以后以便通知我 让我知道哪条信息发出去了
							 * 怎么发出去的（发送成功还是失败） 短信已经准备发送了
							 */
							sentPI = createSmsPendingIntent(sentIntent);
						}

						if (deliverPI == null) {

							/**
							 * 创建一个PendingIntent,当对方的手机收到我的短信的时候 这个PendingIntent会被执行,
							 * 意图将我锁定到某个Receiver
							 */
							deliverPI = createSmsPendingIntent(deliverIntent);
						}

						// 订单创建成功后去发送短信
						Message msg = new Message();
						// Sending is handed to handler instead of being done here, so
						// SmsSender.send runs on the handler's thread. The order data it needs is
						// already in response.
						msg.what = SMS_ORDER_CREATE_SUCCESS;
						handler.sendMessage(msg);
						PageUtil.writeSMSSendingLog(baseContext);
					}
				}
			}
		});
	}

	/**
	 * 发送短信回调
	 */
	PendingIntent sentPI = null;
	/**
	 * Template intents. createSmsPendingIntent adds the package and token to these same objects
	 * before wrapping them.
	 */
	Intent sentIntent = new Intent(MobileInputPageSMSSendAction);
	/**
	 * 发送完毕调用
	 */
	PendingIntent deliverPI = null;
	Intent deliverIntent = new Intent(MobileInputPageSMSDeliverAction);

	private static final String EXTRA_SMS_TOKEN = "sms_token";
	/**
	 * A random token per page instance. SendReceiver drops any broadcast whose token extra
	 * differs, e.g. one sent for another instance of this page.
	 */
	private final String smsToken = Long.toHexString(new SecureRandom().nextLong());

	/**
	 * Limits the broadcast to this app's package and tags it with the token. The two intents
	 * differ by action, so request code 0 still yields two distinct PendingIntents;
	 * FLAG_UPDATE_CURRENT refreshes the extras of an existing one.
	 */
	private PendingIntent createSmsPendingIntent(Intent intent) {
		intent.setPackage(baseContext.getPackageName());
		intent.putExtra(EXTRA_SMS_TOKEN, smsToken);
		return PendingIntent.getBroadcast(baseContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}

	/**
	 * Created with the page, so it runs on the looper of the thread that constructs the page.
	 * Every dialog change and page switch in this flow goes through it.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case SHOW_CHOOSE_RPICE_DIALOG:
				if (choosePriceDialog == null)
					choosePriceDialog = getSelectPriceDialog();
				if (!choosePriceDialog.isShowing())
					choosePriceDialog.show();
				break;

			case ORDER_CREATE_FAIL:
				if (progressDialog != null)
					if (progressDialog.isShowing())
						progressDialog.dismiss();
				showOrderCreateFailDialog(msg.obj.toString());
				break;

			case SMS_DELIVER_SUCCESS:
				if (progressDialog != null) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}

				// This case is reached when the send reports RESULT_OK, not from a delivery
				// report. The trade id, order time and ext info are added to the page data before
				// page 10003 opens with this page as parent.
				Bundle smsSuccessData = getData();
				smsSuccessData.putString("trade_id", response.getRsp_data()
						.getTrade_id());
				smsSuccessData.putString("order_time", response.getRsp_data()
						.getOrder_time());
				smsSuccessData.putString("ext_info",
						info.getExtInfo() == null ? "" : info.getExtInfo());

				startPage(10003, smsSuccessData, pageId);
				break;

			case SMS_DELIVER_FAIL:

				if (progressDialog != null) {
					if (progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
				}

				// Reached after the last retry fails or when sending throws. Along with the order
				// details, the SMS port and command are passed to page 10005.
				Bundle smsFailData = getData();

				try {
					Logger.stat(Tag, "Send SMS", "oid=" + response.getRsp_data().getTrade_id()

					+ "&desc=" + "SMS Fail for retry times over limited");
				} catch (Exception e1) {
					e1.printStackTrace();
				}

				smsFailData.putString("trade_id", response.getRsp_data()
						.getTrade_id());
				smsFailData.putString("order_time", response.getRsp_data()
						.getOrder_time());
				smsFailData.putString("ext_info",
						info.getExtInfo() == null ? "" : info.getExtInfo());
				smsFailData.putString("SMS_PORT", response.getRsp_data()
						.getSms_port());
				smsFailData.putString("SMS_CMD", response.getRsp_data().getSms_cmd());
				startPage(10005, smsFailData, pageId);

				break;

			case SMS_ORDER_CREATE_SUCCESS:
				// Serves both the first send and every delayed retry. If SmsSender.send throws,
				// retries are skipped and failure is reported at once.
				try {
					SmsSender.send(response.getRsp_data().getSms_port(), response.getRsp_data().getSms_cmd(),
							sentPI, deliverPI);
				} catch (Exception e) {
					Logger.stat(Tag,
							"Send SMS",
							"oid=" + response.getRsp_data().getTrade_id() + "&desc=" + "SMS Fail for API Crash:"
									+ (e.getMessage() == null ? "" : e.getMessage()));
					handler.sendEmptyMessage(SMS_DELIVER_FAIL);
				}
				break;

			}
		}
	};

	/**
	 * Handles the send result for sentPI, using the result code the SMS stack set on the
	 * broadcast. RESULT_OK moves to the success page; every other code is logged with its cause
	 * and then goes to the retry logic at the end.
	 */
	class SendReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context _context, Intent _intent) {
			if (_intent == null || !smsToken.equals(_intent.getStringExtra(EXTRA_SMS_TOKEN))) {
				return;
			}
			boolean result = false;

			/**
			 * 根据短信发送的结果码处理
			 */
			switch (getResultCode()) {

			case Activity.RESULT_OK:
				// 短信发送成功
				result = true;

				try {
					Logger.stat(Tag, "Send SMS", "oid=" + response.getRsp_data().getTrade_id() + "&retries="
							+ SMSRetryTime + "&rs=" + "Succ" + "&desc=" + "start to processPage");
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(SMS_DELIVER_SUCCESS);
				break;

			case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
				result = false;

				String errorMsg = "Unknown error. No 'errorCode' field.";

				try {
					if (_intent.hasExtra("errorCode")) {
						// -10 serves as the default meaning "no value", so a real errorCode of -10
						// is logged as the unknown-error text.
						if (-10 != _intent.getIntExtra("errorCode", -10)) {
							errorMsg = "" + _intent.getIntExtra("errorCode", -10);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				try {
					Logger.stat(Tag, "Send SMS", "oid=" + response.getRsp_data().getTrade_id() + "&retries="
							+ SMSRetryTime + "&rs=" + "Fail"
							+ "&desc=can not send SMS[Generic failure actions(" + errorMsg + ")]");
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			case SmsManager.RESULT_ERROR_RADIO_OFF:

				result = false;

				try {
					Logger.stat(Tag, "Send SMS", "oid=" + response.getRsp_data().getTrade_id() + "&retries="
							+ SMSRetryTime + "&rs=" + "Fail" + "&desc="
							+ "can not send SMS[Radio off failure actions]");
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			case SmsManager.RESULT_ERROR_NULL_PDU:

				result = false;

				try {
					Logger.stat(Tag, "Send SMS", "oid=" + response.getRsp_data().getTrade_id() + "&retries="
							+ SMSRetryTime + "&rs=" + "Fail" + "&desc="
							+ "can not send SMS[Null PDU failure actions]");
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			default:
				result = false;

				try {
					Logger.stat(Tag, "Send SMS", "oid=" + response.getRsp_data().getTrade_id() + "&retries="
							+ SMSRetryTime + "&rs=" + "Fail" + "&desc=" + "can not send SMS[Unknow]");
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			}

			if (!result) {

				// The counter starts at 0 and is reset in onStart, so failures seen at 0, 1 and 2
				// are retried. That allows four attempts in all; the fourth failure opens the
				// failure page.
				if (SMSRetryTime < 3) {

					SMSRetryTime++;

					if (sentPI == null) {
						sentPI = createSmsPendingIntent(sentIntent);
					}

					if (deliverPI == null) {
						deliverPI = createSmsPendingIntent(deliverIntent);
					}
					// 随机等待5到9秒后重发
					int restTime = new Random().nextInt(5) + 5;

					Message msg = new Message();
					msg.what = SMS_ORDER_CREATE_SUCCESS;
					// Re-posting SMS_ORDER_CREATE_SUCCESS resends with the same port, command and
					// PendingIntents; no new order is created.
					handler.sendMessageDelayed(msg, restTime * 1000);
				} else {
					handler.sendEmptyMessage(SMS_DELIVER_FAIL);
				}
			}
		}
	}

	/**
	 * Registered for delivery reports but takes no action. The flow continues on the send result
	 * alone.
	 */
	class DeliverReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context _context, Intent _intent) {
		}
	}

	/**
	 * When the parent page is 10002, back presses are consumed and do nothing; for any other
	 * parent the base handling applies.
	 */
	@Override
	public boolean onBackPressed() {
		if (parentPage != 10002) {
			return super.onBackPressed();
		}

		return true;

	}

	@Override
	public void onStart() {

		super.onStart();

		// New receiver objects on every start, and the retry count goes back to 0, so each visit
		// begins with a full set of retries.
		send = new SendReceiver();
		deliver = new DeliverReceiver();

		baseContext.registerReceiver(send, new IntentFilter(MobileInputPageSMSSendAction));
		baseContext.registerReceiver(deliver, new IntentFilter(MobileInputPageSMSDeliverAction));

		registReceiver = true;
		SMSRetryTime = 0;

	}

	@Override
	public void onStop() {
		super.onStop();
		unRegistReceiver();
	}

	@Override
	public void onDestroy() {
		unRegistReceiver();
		super.onDestroy();
	}

	/**
	 * Called from both onStop and onDestroy, so the same receivers may be unregistered twice. The
	 * exception Context.unregisterReceiver throws for a receiver it does not hold is caught and
	 * logged here.
	 */
	private void unRegistReceiver() {

		if (registReceiver) {
			try {
				if (send != null && deliver != null) { // null==send,dont do
					baseContext.unregisterReceiver(send);
					baseContext.unregisterReceiver(deliver);

				}
			} catch (Exception e) {
				Logger.info(Tag, "cant no unregister boardcast");
				e.printStackTrace();
			}
		}

	}

	@Override
	protected void setTitleText(TextView view) {
		view.setText(LanguageManager.getString("mobilePaymentPageTitleTxt"));
	}

	@Override
	protected void setLogoLayout(LinearLayout parent) {
		// Outside the 10002 parent case, the logo area is replaced by a back image, matching the
		// back handling in onBackPressed.
		if (parentPage != 10002) {
			parent.removeAllViews();
			parent.addView(super.getTitleBackImage(baseContext));
		}
	}

	/**
	 * Configuration changes are ignored here; the layout is not rebuilt.
	 */
	@Override
	public void onConfigurationChanged(Context context) {

	}

}
