/*
 * Builds a page that shows an SMS payment prompt with two buttons, then sends the payment SMS on
 * request and reacts to the radio's send result. The send runs on TaskRunner: it makes a random
 * token, stores it in sendToken and puts it in the sent and delivered PendingIntents.
 * SmsSendReceiver drops broadcasts whose token is not the latest one and turns the result code
 * into a message on handlerResult. handlerResult dismisses the progress dialog and then either
 * opens page 10003 with the page data or shows a failure dialog. Receivers are registered in
 * onStart and unregistered in onStop or onDestroy, and sizes come from SMSPayMsgSendingPage.json
 * scaled by screen width.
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
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.UUID;

import com.brivovia.payment.imp.ABSCallBack;
import com.brivovia.payment.lib.language.LanguageManager;
import com.brivovia.payment.lib.resource.style.ButtonDrawables;
import com.brivovia.payment.lib.resource.style.Colors;
import com.brivovia.payment.lib.resource.style.LocaleUtil;
import com.brivovia.payment.lib.log.Logger;
import com.brivovia.payment.lib.util.DialogUtil;
import com.brivovia.payment.lib.util.SmsSender;
import com.brivovia.payment.lib.util.TaskRunner;
import com.brivovia.payment.lib.dialog.AlertDialogFactory;
import com.brivovia.payment.ui.BasePage;
import com.brivovia.payment.ui.config.BaseWidgetCtrl;
import com.brivovia.payment.ui.config.SMSPayMsgSendingPageConfig;

/**
 * 发送SMS短信界面
 */
public class SMSPayMsgSendingPage extends BasePage {
	/**
	 * Action strings shared by the intents built in sendSMS and the IntentFilters registered in
	 * onStart; both sides must use the same value or no send result reaches the receivers.
	 */
	public static String SMSPayMsgSendingPageSMSSendAction = "SMSPayMsgSendingPageSMSSendAction";
	public static String SMSPayMsgSendingPageSMSDeliverAction = "SMSPayMsgSendingPageSMSDeliverAction";
	private static String Tag = "SMSPayMsgSendingPage";
	/**
	 * Extra key under which each send's token travels inside both broadcast intents.
	 */
	private static final String EXTRA_SEND_TOKEN = "SMSPayMsgSendingPageSendToken";
	/**
	 * Token of the most recent send, written on the TaskRunner thread and read by the receiver on
	 * the main thread, hence volatile; while it is null every broadcast is dropped.
	 */
	private volatile String sendToken;
	LinearLayout.LayoutParams smsRootParams, bottomParams;
	private LinearLayout bottom;
	private ProgressDialog progressDialog;
	private Dialog smsSendFailDialog;
	/**
	 * Header height measured once in getSMSTips, so onConfigurationChanged can rebuild the content
	 * height without measuring the header again.
	 */
	private int titleHeight = 0;
	SmsSendReceiver send;

	/**
	 * Message codes posted to handlerResult by the receiver and by the send task when the SMS API
	 * throws.
	 */
	private final int SMS_DELIVER_SUCCESS = 10;
	private final int SMS_DELIVER_FAIL = 11;
	/**
	 * Handler used to move results from the worker thread and the receiver to the thread that
	 * built the page, where dialogs and page changes are done.
	 */
	Handler handlerResult = new Handler() {

		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SMS_DELIVER_SUCCESS:
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}

					Bundle payInfo = getData();
					payInfo.putString("trade_id", getData().getString(
							"trade_id"));
					payInfo.putString("order_time", getData().getString(
							"order_time"));
					payInfo.putString("ext_info", getData().getString(
							"ext_info"));
					// Opens page 10003 with this page's data bundle and also passes this page's
					// own id.
					startPage(10003, payInfo, pageId);
					break;
				case SMS_DELIVER_FAIL:
					if (progressDialog != null && progressDialog.isShowing()) {
						progressDialog.dismiss();
					}
					showSmsSendFailDialog();
					break;
			}
		}
	};

	/**
	 * Read in initLayout only while _config is still null, so a rebuilt layout reuses the parsed
	 * config.
	 */
	private String config_file = "SMSPayMsgSendingPage.json";
	private SMSPayMsgSendingPageConfig _config;
	/**
	 * Set in onStart and cleared in unRegistReceiver, so onStop followed by onDestroy unregisters
	 * only once; a second unregisterReceiver for the same receiver would throw
	 * IllegalArgumentException.
	 */
	private boolean registReceiver = false;
	SmsDeliverReceiver deliver;

	{
		// Instance initializer setting the log tag and the page id that handlerResult passes to
		// startPage.
		BASE_TAG = Tag;
		pageId = 10005;

	}

	@Override
	protected void initData(Context context) {

	}

	@Override
	protected View initLayout(Context context) {		
		if (_config == null) {
			_config = SMSPayMsgSendingPageConfig.prase(BaseWidgetCtrl.readConfigJson(config_file));
		}

		RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(
				_config.pageRoot.params.width, _config.pageRoot.params.height);
		LinearLayout smsPayRoot = new LinearLayout(context);
		smsPayRoot.setLayoutParams(rootLayoutParams);
		smsPayRoot.setGravity(_config.pageRoot.gravity);
		smsPayRoot.setOrientation(_config.pageRoot.orientation);
		if (getData() != null) {
		}
		// The order of addView sets the order in the root: the tips block comes first and the
		// button row follows it.
		smsPayRoot.addView(getSMSTips(context));
		smsPayRoot.addView(getBottomPart(context));
		return smsPayRoot;
	}

	@Override
	protected void setTitleText(TextView title) {

	}

	private LinearLayout getBottomPart(Context context) {

		bottomParams = new LinearLayout.LayoutParams(_config.bottom.params.width,
				_config.bottom.params.height);
		bottomParams.setMargins(
				PageUtil.countIntByScreen(_config.bottom.params.marginLeft, screenWidth),
				PageUtil.countIntByScreen(_config.bottom.params.marginTop, screenWidth),
				PageUtil.countIntByScreen(_config.bottom.params.marginRight, screenWidth),
				PageUtil.countIntByScreen(_config.bottom.params.marginBottom, screenWidth));
		bottom = new LinearLayout(context);
		bottom.setLayoutParams(bottomParams);
		bottom.setOrientation(_config.bottom.orientation);
		bottom.setGravity(_config.bottom.gravity);

		// 根据屏幕方向调整
		if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			bottom.setOrientation(LinearLayout.HORIZONTAL);
		} else {
			bottom.setOrientation(LinearLayout.VERTICAL);
		}

		// Width is taken from config as it stands, while height and margins are scaled by screen
		// width.
		LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(
				_config.exitBtn.params.width,
				PageUtil.countIntByScreen(_config.exitBtn.params.height, screenWidth));
		lp1.setMargins(PageUtil.countIntByScreen(_config.exitBtn.params.marginLeft, screenWidth),
				PageUtil.countIntByScreen(_config.exitBtn.params.marginTop, screenWidth),
				PageUtil.countIntByScreen(_config.exitBtn.params.marginRight, screenWidth),
				PageUtil.countIntByScreen(_config.exitBtn.params.marginBottom, screenWidth));
		lp1.weight = _config.exitBtn.params.weight;
		Button sendForMeBtn = new Button(context);
		sendForMeBtn.setLayoutParams(lp1);
		sendForMeBtn.setText(LanguageManager.getString("sendForMeBtnTxt"));
		sendForMeBtn.setBackgroundDrawable(ButtonDrawables.createStateDrawable(
				ButtonDrawables.createRoundRect(0xFF79BC1A,
						PageUtil.countIntByScreen(33, screenWidth)),
				ButtonDrawables.createRoundRect(0xFF69A417,
						PageUtil.countIntByScreen(33, screenWidth))));
		sendForMeBtn.setTextColor(_config.exitBtn.textColor);
		sendForMeBtn.setTextSize(_config.exitBtn.textSize);
		// measure(0, 0) uses UNSPECIFIED specs and yields the text's natural height. The button
		// height is the larger of that and the scaled 60; for example, a scaled default of 90 px
		// with a measured 72 px gives 90 px.
		sendForMeBtn.measure(0, 0);
		int forMeBtnH = sendForMeBtn.getMeasuredHeight();
		int defBtnH = PageUtil.countIntByScreen(60, screenWidth);
		// lp1 is the same object already set on the button, so changing its height here takes
		// effect at the next layout.
		lp1.height = forMeBtnH > defBtnH ? forMeBtnH : defBtnH;

		sendForMeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendSMS();
			}
		});

		bottom.addView(sendForMeBtn);

		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
				_config.hadSentBtn.params.width,
				PageUtil.countIntByScreen(_config.hadSentBtn.params.height, screenWidth));
		lp2.weight = _config.hadSentBtn.params.weight;
		lp2.setMargins(PageUtil.countIntByScreen(_config.hadSentBtn.params.marginLeft, screenWidth),
				PageUtil.countIntByScreen(_config.hadSentBtn.params.marginTop, screenWidth),
				PageUtil.countIntByScreen(_config.hadSentBtn.params.marginRight, screenWidth),
				PageUtil.countIntByScreen(_config.hadSentBtn.params.marginBottom, screenWidth));
		Button hadSentBtn = new Button(context);
		hadSentBtn.setText(LanguageManager.getString("hadSentbtnTxt"));
		hadSentBtn.setBackgroundDrawable(ButtonDrawables.createStateDrawable(
				ButtonDrawables.createRoundRect(Colors.BUTTON_SECONDARY,
						PageUtil.countIntByScreen(33, screenWidth)),
				ButtonDrawables.createRoundRect(0xFFEB9307,
						PageUtil.countIntByScreen(33, screenWidth))));
		hadSentBtn.setTextColor(_config.hadSentBtn.textColor);
		hadSentBtn.setTextSize(_config.hadSentBtn.textSize);
		hadSentBtn.setLayoutParams(lp2);
		// The second button reuses the first button's height, so both buttons match even though
		// hadSentBtn is never measured itself.
		lp2.height = forMeBtnH > defBtnH ? forMeBtnH : defBtnH;
		hadSentBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Leaves the SDK with false, whereas the back key in onBackPressed passes true.
				exitSDK(false);
			}
		});
		bottom.addView(hadSentBtn);
		// The row is measured after both buttons are added, so bottomParams gets an exact height
		// that wraps them.
		bottom.measure(0, 0);
		bottomParams.height = bottom.getMeasuredHeight();
		bottom.setLayoutParams(bottomParams);
		return bottom;
	}

	private View getSMSTips(Context context) {

		// 根据屏幕方向调整
		int smsContentH = baseContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? PageUtil
				.countIntByScreen(180, screenWidth) : PageUtil.countIntByScreen(240, screenWidth);
		View pageHeader = PageSectionComponent.getContentHeaderWithIcon(context,
				LanguageManager.getString("sendSMSTitle"),
				getDrawable(context, "uc.9game.smile.png"), _config.withIconHeader);
		// The header is measured before it is added so its height can go into rootH and
		// titleHeight.
		pageHeader.measure(0, 0);
		titleHeight = pageHeader.getMeasuredHeight();
		int rootH = smsContentH + titleHeight;
		smsRootParams = new LinearLayout.LayoutParams(_config.contentRoot.params.width, rootH);
		LinearLayout smsRoot = new LinearLayout(context);
		smsRoot.setLayoutParams(smsRootParams);
		smsRoot.setGravity(_config.contentRoot.gravity);
		smsRoot.setOrientation(_config.contentRoot.orientation);
		smsRoot.setBackgroundDrawable(ButtonDrawables.createBackground());
		smsRoot.addView(pageHeader);
		LinearLayout.LayoutParams tipsLayoutParams = new LinearLayout.LayoutParams(
				_config.tips.params.width, _config.tips.params.height);
		tipsLayoutParams.setMargins(
				PageUtil.countIntByScreen(_config.tips.params.marginLeft, screenWidth),
				PageUtil.countIntByScreen(_config.tips.params.marginTop, screenWidth),
				PageUtil.countIntByScreen(_config.tips.params.marginRight, screenWidth),
				PageUtil.countIntByScreen(_config.tips.params.marginBottom, screenWidth));
		TextView smsReSendTips = new TextView(context);
		smsReSendTips.setText(LanguageManager.getString("smsReSendTips"));
		// In an Arabic locale the tip text gets a 1.2 line-spacing multiplier.
		if (LocaleUtil.isArabicLocale()) {
			smsReSendTips.setLineSpacing(1.0f, 1.2f);
		}
		smsReSendTips.setTextColor(_config.tips.textColor);
		smsReSendTips.setTextSize(_config.tips.textSize);
		smsReSendTips.setGravity(_config.tips.gravity);
		smsReSendTips.setLayoutParams(tipsLayoutParams);
		smsRoot.addView(smsReSendTips);
		return smsRoot;
	}

	private void sendSMS() {
		// The dialog is created on first use and reused after that; it is not cancelable, so only
		// handlerResult closes it.
		if (progressDialog == null) {
			progressDialog = DialogUtil.createProgressDialog(baseContext,
					LanguageManager.getString("progressDialogTxt"),
					LanguageManager.getString("orderCreatintgTips"));
			progressDialog.setCancelable(false);
		}
		if (!progressDialog.isShowing()) {
			progressDialog.show();
		}
		// The send runs off the UI thread; its result returns through the broadcasts or through
		// handlerResult.
		TaskRunner.execute(new Runnable() {

			@SuppressWarnings("deprecation")
			@Override
			public void run() {
				// 发送短信
				String token = UUID.randomUUID().toString();
				sendToken = token;
				Intent intent = new Intent(SMSPayMsgSendingPageSMSSendAction);
				intent.setPackage(baseContext.getPackageName());
				intent.putExtra(EXTRA_SEND_TOKEN, token);
				// The token's hash as request code gives each send its own PendingIntent, so an
				// earlier send's result keeps its own token.
				PendingIntent sentIntent = PendingIntent.getBroadcast(baseContext, token.hashCode(), intent,
						PendingIntent.FLAG_UPDATE_CURRENT);

				Intent intentDeliver = new Intent(SMSPayMsgSendingPageSMSDeliverAction);
				intentDeliver.setPackage(baseContext.getPackageName());
				intentDeliver.putExtra(EXTRA_SEND_TOKEN, token);
				// This uses the same request code as the sent intent, but the action differs, so
				// Android keeps it as a separate PendingIntent.
				PendingIntent deliveryIntent = PendingIntent.getBroadcast(baseContext, token.hashCode(),
						intentDeliver, PendingIntent.FLAG_UPDATE_CURRENT);

				// SMS_PORT and SMS_CMD come from the page data; if the send throws, the failure is
				// logged and SMS_DELIVER_FAIL is posted directly.
				try {
					SmsSender.send(getData().getString("SMS_PORT"), getData()
							.getString("SMS_CMD"), sentIntent, deliveryIntent);
				} catch (Exception ex) {
					// 发送短信的API崩溃
					
					// 记录对应的OID&trade_id和失败的原因
					Logger.stat(
									Tag,
									"Send SMS",
									"oid="
											+ getData().getString("trade_id")
											+ "&desc=SMS Fail for API Crash:"
											+ (ex.getMessage() == null ? "" : ex.getMessage()));
					
					handlerResult.sendEmptyMessage(SMS_DELIVER_FAIL);

				}
				// The sending log is written after the try block, whether or not the send threw.
				PageUtil.writeSMSSendingLog(baseContext);
			}
		});

	}

	private void showSmsSendFailDialog() {
		// 提示dialog
		if (smsSendFailDialog == null) {
			smsSendFailDialog = AlertDialogFactory.createAlertDialog(baseContext, screenWidth,
					LanguageManager.getString("tips"),
					LanguageManager.getString("smsSendFailTips"),
					LanguageManager.getString("OkBtnTxt"), new ABSCallBack() {

						@Override
						public void call(Object... param) {
							smsSendFailDialog.dismiss();
						}
					});
		}
		if (!smsSendFailDialog.isShowing()) {
			smsSendFailDialog.show();
		}
	}

	class SmsSendReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The volatile field is copied once so the null check and the comparison use the same
			// value. A broadcast from an earlier send carries an older token and is ignored.
			String expectedToken = sendToken;
			if (expectedToken == null || intent == null
					|| !expectedToken.equals(intent.getStringExtra(EXTRA_SEND_TOKEN))) {
				return;
			}
			boolean isSendSucc = false;
			// This is the result code that the SMS framework sets on the sent PendingIntent; it
			// reflects the radio's send result, not delivery.
			switch (getResultCode()) {
				case Activity.RESULT_OK:
					isSendSucc = true;
					try {
						// 记录对应的OID&trade_id、短信发送的情况（成功），重试次数
						Logger.stat(
										Tag,
										"Send SMS",
										"oid="
												+ getData().getString("trade_id")
												+ "&retries=Try Again"
												+ "&rs=Succ"
												+ "&desc=User Pressed Try Again Btn[start to processPage]");
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Success is reported on the sent broadcast; delivery reports play no part in
					// it.
					handlerResult.sendEmptyMessage(SMS_DELIVER_SUCCESS);
					break;
				case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
					isSendSucc = false;
					// 构造失败原因
					String errorCodeStr = "Unknown error. No 'errorCode' field.";
					try {
						// -10 is the default for a missing or non-int extra and counts as having
						// no code; an errorCode of 5 makes errorCodeStr "5".
						if (intent.hasExtra("errorCode")) {
							if (-10 != intent.getIntExtra("errorCode", -10)) {
								errorCodeStr = intent.getIntExtra("errorCode", -10) + "";
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// 短信通道的回调（失败），记录对应的OID&trade_id和失败的原因
					try {
						Logger.stat(Tag, "Send SMS", "oid="
								+ getData().getString("trade_id") + "&retries="
								+ "Try Again" + "&rs=Fail" + "&desc="
								+ "can not send SMS[Generic failure actions(" + errorCodeStr + ")]");
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case SmsManager.RESULT_ERROR_RADIO_OFF:
					isSendSucc = false;
					// 短信通道的回调（失败），记录对应的OID&trade_id和失败的原因
					try {
						Logger.stat(Tag, "Send SMS", "oid="
								+ getData().getString("trade_id") + "&retries="
								+ "Try Again" + "&rs=Fail" + "&desc="
								+ "can not send SMS[Radio off failure actions]");
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case SmsManager.RESULT_ERROR_NULL_PDU:
					isSendSucc = false;
					// 短信通道的回调（失败），记录对应的OID&trade_id和失败的原因
					try {
						Logger.stat(Tag, "Send SMS", "oid="
								+ getData().getString("trade_id") + "&retries="
								+ "Try Again" + "&rs=Fail" + "&desc="
								+ "can not send SMS[Null PDU failure actions]");
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				// Any other code, including RESULT_CANCELED, takes the failure path.
				default:
					isSendSucc = false;
					// 短信通道的回调（失败），记录对应的OID&trade_id和失败的原因
					try {
						Logger.stat(Tag, "Send SMS", "oid="
								+ getData().getString("trade_id") + "&retries="
								+ "Try Again" + "&rs=Fail" + "&desc=" + "can not send SMS[Unknow]");
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
			// Each non-OK result ends in exactly one SMS_DELIVER_FAIL message, after the reason
			// has been logged.
			if (!isSendSucc) {
				handlerResult.sendEmptyMessage(SMS_DELIVER_FAIL);
			}
		}
	}

	/**
	 * Registered so delivery broadcasts have a receiver, but onReceive is empty, so delivery
	 * reports do not change the page.
	 */
	class SmsDeliverReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {

		}
	}

	private void unRegistReceiver() {
		if (registReceiver) {
			try {
				// Both receivers exist once onStart has run; each is unregistered from the same
				// baseContext it was registered on.
				if (send != null && deliver != null) {
					baseContext.unregisterReceiver(send);
					baseContext.unregisterReceiver(deliver);
				}
			} catch (Exception e) {
				Logger.warn(Tag, "cant no unregister boardcast");
				e.printStackTrace();
			}
			// The flag is cleared even when unregistering threw, so no second attempt is made.
			registReceiver = false;
		}
	}

	@Override
	public void onConfigurationChanged(Context context) {
		// Requires initLayout to have run, because smsRootParams, titleHeight and bottom are set
		// there; smsRootParams is changed in place.
		int smsContentH = baseContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? PageUtil
				.countIntByScreen(180, screenWidth) : PageUtil.countIntByScreen(240, screenWidth);

		smsRootParams.height = smsContentH + titleHeight;
		// 根据屏幕方向调整
		if (bottom.getOrientation() == LinearLayout.VERTICAL) {
			bottom.setOrientation(LinearLayout.HORIZONTAL);
		} else {
			bottom.setOrientation(LinearLayout.VERTICAL);
		}
		// The row is measured again because a horizontal row and a vertical row differ in height.
		bottom.measure(0, 0);
		bottomParams.height = bottom.getMeasuredHeight();
		bottom.setLayoutParams(bottomParams);
	}

	@Override
	public boolean onBackPressed() {
		// Returning true consumes the back key after exiting with true.
		exitSDK(true);
		return true;
	}

	@Override
	public void onStop() {
		super.onStop();
		// Receivers are dropped when the page stops, so send results that arrive while it is
		// stopped are not handled.
		unRegistReceiver();
	}

	@Override
	public void onDestroy() {
		unRegistReceiver();
		super.onDestroy();
	}

	@Override
	public void onStart() {
		super.onStart();

		// New receiver instances are made on each start, because the previous ones were
		// unregistered in onStop.
		send = new SmsSendReceiver();
		deliver = new SmsDeliverReceiver();
		baseContext.registerReceiver(send, new IntentFilter(SMSPayMsgSendingPageSMSSendAction));
		baseContext.registerReceiver(deliver,
				new IntentFilter(SMSPayMsgSendingPageSMSDeliverAction));
		registReceiver = true;
	}

	@Override
	protected void initListener(Context context) {

	}
}
