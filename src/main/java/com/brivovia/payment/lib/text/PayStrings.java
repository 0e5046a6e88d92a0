package com.brivovia.payment.lib.text;

import java.util.HashMap;

/**
 * 
 * 支付SDK界面文本（中文）
 * texts 以键名保存所有显示用的字符串。
 */
public class PayStrings {
	/**
	 * Public, static and mutable, so any class can read or replace an entry, and a change is seen
	 * everywhere. Keys are case-sensitive, and a lookup of a key that is not in the map returns
	 * null rather than throwing. Putting a key twice keeps only the later value. This is a plain
	 * HashMap, so it has no synchronization for writes from several threads.
	 */
	public static HashMap<String,String> texts=new HashMap<String,String>();

	static {
		//sdk title bar content
		texts.put("title", "\u4E5D\u6E38\u56FD\u9645");
		// title and subTitle are separate entries because the bar shows them in different places;
		// changing one does not change the other.
		texts.put("subTitle", "\u4E5D\u6E38\u56FD\u9645\u652F\u4ED8SDK");
		
		texts.put("sdkFrameTitle", "\u652F\u4ED8");
		texts.put("sdkFrameFooter", "www.9game.com");
		
		texts.put("creditCardPayTitleTxt", "\u94F6\u884C\u5361\u652F\u4ED8");
		texts.put("amountInputTitleTxt", "\u8BF7\u8F93\u5165\u91D1\u989D");
		texts.put("chooseAmountTitle", "\u8BF7\u9009\u62E9\u91D1\u989D");
		texts.put("buyBtnTxt", "\u8D2D\u4E70");
		texts.put("googleWalletTitleTxt", "\u8C37\u6B4C\u94B1\u5305");
		
		
		//main page content
		texts.put("payMainPageTitle", "\u652F\u4ED8");
		
		texts.put("menuPhoneNoTxt", "\u624B\u673A\u652F\u4ED8");
		texts.put("menuCreditCardPayTxt", "\u4FE1\u7528\u5361");
		texts.put("menuDebitCardTxt", "\u50A8\u84C4\u5361");
		texts.put("menuGoogleWalletPayTxt", "\u8C37\u6B4C\u94B1\u5305");
		texts.put("menuBrivoViaTestPayTxt", "\u6D4B\u8BD5");
		texts.put("menuNetBankTxt", "\u7F51\u94F6");
		// These three menu labels are plain ASCII literals rather than escapes, so they are shown
		// exactly as written.
		texts.put("menuOneCardTxt", "OneCard");
		texts.put("menuPayTMTxt", "Paytm");
		texts.put("menuCashUTxt", "CashU");
		
		// initSDK and loadWeb are progress captions for the start-up and page-loading steps, not
		// button labels.
		texts.put("initSDK", "\u6B63\u5728\u521D\u59CB\u5316\u3002\u3002\u3002");
		texts.put("loadWeb", "\u6B63\u5728\u52A0\u8F7D\u3002\u3002\u3002");
		
		//payin progress content
		texts.put("payProgressPageTitle", "\u652F\u4ED8");
		texts.put("enquiryBtnTxt", "\u67E5\u8BE2\u7ED3\u679C");
		texts.put("backToGameBtnTxt", "\u8FD4\u56DE\u6E38\u620F");
		// The value ends with a trailing space, so any text placed after it stays separated.
		texts.put("progressContentTips", "\u8BF7\u7B49\u5F85\u652F\u4ED8\u7ED3\u679C\uFF0C\u652F\u4ED8\u7ED3\u679C\u53D6\u51B3\u4E8E\u60A8\u7684\u624B\u673A\u8D26\u6237\u4F59\u989D\u548C\u8FD0\u8425\u5546 ");
		
		//Product PAGE:
		texts.put("productListPageTitleTxt", "\u5546\u54C1\u5217\u8868");
		
		//mobile payment sms
		texts.put("mobilePaymentPageTitleTxt", "\u624B\u673A\u652F\u4ED8");
		texts.put("phoneNumInputTitle", "\u624B\u673A\u53F7\u7801:");
		// msgSendTips, msgToTips and msgfromTips each end in a colon followed by two spaces. The
		// code that uses them is expected to append a value straight after, such as the SMS body,
		// the target number or the sender's number.
		texts.put("msgSendTips", "\u8BF7\u53D1\u9001:  ");
		texts.put("msgToTips", "\u5230:  ");
		texts.put("msgfromTips", "\u624B\u673A\u53F7:  ");
		texts.put("sendForMeBtnTxt", "\u91CD\u65B0\u53D1\u9001");
		texts.put("hadSentbtnTxt", "\u8FD4\u56DE\u6E38\u620F");
		texts.put("mobileInputHint", "\u8BF7\u8F93\u5165\u60A8\u7684\u624B\u673A\u53F7\u3002\u3002\u3002");
		// This is a hint for an input field, shown only while the field is empty.
		texts.put("orderInputHint", "\u8BA2\u5355\u91D1\u989D");
		
		
		//dialog
		texts.put("dialogTitle", "\u9000\u51FA");
		// dialogTips1 and dialogTips2 are two lines of one exit-confirmation dialog.
		// dialogCancelBtnTxt and dialogContinueBtnTxt are its two buttons.
		texts.put("dialogTips1", "\u60A8\u8FD8\u6CA1\u6709\u5B8C\u6210\u652F\u4ED8\u3002");
		texts.put("dialogTips2", "\u786E\u5B9A\u8981\u9000\u51FA\u5417?");
		texts.put("dialogCancelBtnTxt", "\u5426");
		texts.put("dialogContinueBtnTxt", "\u662F");
		texts.put("countryBar", "\u786E\u8BA4\u5730\u533A");
		texts.put("countryTitle", "\u8BF7\u8BBE\u7F6E\u60A8\u5F53\u524D\u6240\u5728\u5730\u533A:");
		texts.put("countrySure", "\u786E\u8BA4");
		texts.put("tips", "\u63D0\u793A");
		texts.put("countrySettingTips", "\u8BF7\u8BBE\u7F6E\u5730\u533A");
		// "Creatintg" is spelled this way in both keys. A lookup must use exactly this spelling,
		// or it gets null.
		texts.put("orderCreatintgTips", "\u6B63\u5728\u5904\u7406\u4E2D\uFF0C\u8BF7\u7A0D\u5019\u3002\u3002\u3002");				
		texts.put("orderCreatintgFailTips", "\u8BA2\u5355\u521B\u5EFA\u5931\u8D25\uFF0C\u8BF7\u7A0D\u540E\u518D\u8BD5 \u3002");				
		texts.put("amountSelectTips", "\u8BF7\u9009\u62E9\u91D1\u989D !");				
		texts.put("OkBtnTxt", "\u786E\u5B9A");
		texts.put("selectCountryDialogTitle", "\u786E\u8BA4");
		texts.put("selectCountryDialogTips", "\u8BF7\u9009\u62E9\u60A8\u6240\u5728\u7684\u5730\u533A");
		texts.put("selectCountryDialogHint", "\u8BF7\u9009\u62E9");
		texts.put("selectCountryDialogOkTxt", "\u5B8C\u6210");
		texts.put("smsOrderCreateDialogTitle", "\u6CE8\u610F");
		texts.put("smsOrderCreateDialogTips", "\u7CFB\u7EDF\u5C06\u4F1A\u53D1\u9001\u77ED\u4FE1\u5230\u8FD0\u8425\u5546\uFF0C\u624D\u80FD\u6210\u529F\u652F\u4ED8\uFF0C\u662F\u5426\u7EE7\u7EED\uFF1F");
		texts.put("dialogContinuePayBtnTxt", "\u7EE7\u7EED\u53D1\u9001");
		texts.put("progressDialogTxt", "\u8BF7\u7A0D\u5019");
		texts.put("smsSendFailTips", "\u77ED\u4FE1\u53D1\u9001\u5931\u8D25\uFF01");
		
		//Temple
		texts.put("templeRun", "Temple Run");
		texts.put("chooseItemTxt", "\u8BF7\u9009\u62E9\u4E00\u4E2A\u6761\u76EE:");
		
		//succeed
		texts.put("paid1", "\u60A8\u5DF2\u6210\u529F\u652F\u4ED8");
		// The success sentence is split into paid1, paid2 and paid3. paid2 ends with "(" and paid3
		// begins with ")", so the caller puts the item name between them. For example, paid2 + "X"
		// + paid3 wraps X in parentheses.
		texts.put("paid2","\u8D2D\u4E70(");
		texts.put("paid3", ")\uFF0C\u8BF7\u7EE7\u7EED\u60A8\u7684\u6E38\u620F\u3002");
		
		
		//final result
		texts.put("paySuccess", "\u652F\u4ED8\u6210\u529F");
		texts.put("payFail", "\u652F\u4ED8\u5931\u8D25");
		texts.put("payError", "\u9519\u8BEF");
		texts.put("failTitle", "\u5931\u8D25\u539F\u56E0:");
		// The failure reasons already contain their list numbers ("1.  ", "2.  ", "3.  "), so a
		// screen shows them as they are. failTips21 also starts with "2.  " and can take
		// failTips2's place as the second item.
		texts.put("failTips1", "1.  \u4f59\u989d\u4e0d\u8db3");
		texts.put("failTips2", "2.  \u8fd0\u8425\u5546\u62d2\u7edd\u8be5\u8ba2\u5355");
		texts.put("failTips3", "3.  \u7F51\u7EDC\u5F02\u5E38");
		texts.put("failTips4", "\u8BF7\u7A0D\u540E\u91CD\u8BD5");
		texts.put("failTips21","2.  \u4EA4\u6613\u5F02\u5E38");
		
		// failPageTips1 and failPageTips2 are two lines of the generic error page.
		texts.put("failPageTips1","\u62B1\u6B49\uFF0C\u7CFB\u7EDF\u53D1\u751F\u5F02\u5E38\u3002");
		texts.put("failPageTips2","\u8BF7\u8FD4\u56DE\u6E38\u620F\uFF0C\u7A0D\u540E\u91CD\u8BD5\u3002");
		
		// footerTips1 and footerTips2 are halves of one sentence. The second half can be shown
		// separately, for example as the tappable part that uses contactTel.
		texts.put("footerTips1", "\u5982\u679C\u5BF9\u4E8E\u652F\u4ED8\u5B58\u5728\u4EFB\u4F55\u7591\u95EE\uFF0C\u8BF7");
		texts.put("footerTips2", "\u8054\u7CFB\u6211\u4EEC\u3002");
		
		//notification
		texts.put("notificationTickerTxt", "\u901A\u77E5");
		texts.put("notificationTitle", "\u652F\u4ED8\u7ED3\u679C");
		texts.put("notificationSuccessContent", "\u652F\u4ED8\u6210\u529F");
		texts.put("notificationFailContent", "\u652F\u4ED8\u5931\u8D25\uFF01");
		texts.put("notificationErrorContent", "\u7ED3\u679C\u67E5\u8BE2\u5931\u8D25!");					
		
		//contact
		texts.put("contactTel","tel:10086");
		texts.put("progressText", "\u5904\u7406\u4E2D\u3002\u3002\u3002");
		texts.put("orderQuerying", "\u6B63\u5728\u67E5\u8BE2\u652F\u4ED8\u7ED3\u679C");
		texts.put("orderQueryingToast", "\u6B63\u5728\u67E5\u8BE2\u652F\u4ED8\u7ED3\u679C\u3002\u3002\u3002");
		texts.put("moneyInvalidTips", "\u8BF7\u8F93\u5165\u6B63\u786E\u7684\u4EF7\u683C");
		texts.put("waitingTips", "\u8BF7\u7A0D\u5019");
		texts.put("sendSMSTitle", "\u53D1\u9001\u77ED\u4FE1");
		texts.put("smsReSendTips", "\u53D1\u9001\u5931\u8D25\uFF0C\u8BF7\u91CD\u65B0\u53D1\u9001\u6216\u8FD4\u56DE\u6E38\u620F\u3002");
		
		texts.put("noAvalilalblePayType", "\u6CA1\u6709\u53EF\u7528\u7684\u652F\u4ED8\u65B9\u5F0F!");
		
		// quickDialogTips1 and quickDialogTips2 go around the amount in the quick-payment dialog.
		// quickDialogTips4 ends with " (" and quickDialogTips5 is just ")", so the item name sits
		// between those two, the same way as with paid2 and paid3.
		texts.put("quickDialogTips1", "\u60A8\u5C06\u652F\u4ED8");
		texts.put("quickDialogTips2", "\u4EE5\u83B7\u53D6\u7269\u54C1");
		texts.put("quickDialogTips3", "\u70B9\u51FB\u8FDB\u5165\u652F\u4ED8\u9875\u9762...");
		texts.put("quickDialogTips4", "\u4F60\u5C06\u8D2D\u4E70\u6E38\u620F\u5546\u54C1 (");
		texts.put("quickDialogTips5", ")");
		
		texts.put("paymentUnavailableTxt", "\u62B1\u6B49,\u6CA1\u6709\u53EF\u7528\u7684\u652F\u4ED8\u65B9\u5F0F");
		texts.put("paymentNoCompletedTxt", "\u62B1\u6B49,\u65E0\u6CD5\u5B8C\u6210\u652F\u4ED8");
		texts.put("cancelPaymentTxt", "\u4F60\u786E\u5B9A\u8981\u53D6\u6D88\u652F\u4ED8\u5417?");
		texts.put("txtYes", "\u662F");
		texts.put("txtNo", "\u5426");
		texts.put("quickConfirmDialogBtn", "\u786E\u8BA4");
		
		/* response status messages */
		texts.put("FAILURE", "\u5931\u8D25");
		texts.put("SUCCESSFUL", "\u6210\u529F");
		texts.put("UNSUPPORT_ENCODING", "\u9519\u8BEF\u7684\u7F16\u7801");
		texts.put("NETWORK_ERROR", "\u7F51\u7EDC\u5F02\u5E38");
		texts.put("PARSE_DATA_ERROR", "\u6570\u636E\u89E3\u6790\u9519\u8BEF");
		texts.put("SIGNATURE_ERROR", "\u7B7E\u540D\u9519\u8BEF");
		texts.put("VERIFY_ERROR", "\u6821\u9A8C\u9519\u8BEF");
		texts.put("UNSUPPORT_SIGNATURE_METHOD", "\u4E0D\u652F\u6301\u7684\u7B7E\u540D\u65B9\u6CD5");
		
		texts.put("AUTHORIZE_BODY_EMPTY", "\u6388\u6743\u4F53\u4E3A\u7A7A");
		texts.put("AUTHORIZE_TYPE_EMPTY", "\u6388\u6743\u7C7B\u578B\u4E3A\u7A7A");
		texts.put("SERVER_SYSTEM_ERROR", "\u670D\u52A1\u5668\u9519\u8BEF");
		texts.put("SERVER_INVALID_REQUEST_IP", "\u8BF7\u6C42IP\u975E\u6CD5");
		texts.put("SERVER_INVALID_REQUEST_PARAM", "\u8BF7\u6C42\u53C2\u6570\u975E\u6CD5");
		texts.put("INVALID_APP_ID", "\u65E0\u6548\u5E94\u7528\u7F16\u53F7");
		texts.put("INVALID_ORDER_ID", "\u65E0\u6548\u7684\u8BA2\u5355\u53F7");
		texts.put("ORDER_EXISTS", "\u8BA2\u5355\u5DF2\u5B58\u5728");
		texts.put("UNSUPPORT_AMOUNT", "\u4E0D\u652F\u6301\u7684\u91D1\u989D");
		// INVALID_AMOUNT_MAX has no trailing space, while INVALID_AMOUNT_MIN ends with two spaces.
		// Each is meant to be followed by a limit value, so the spacing between the text and the
		// appended number differs between the two messages.
		texts.put("INVALID_AMOUNT_MAX", "\u6700\u5927\u91D1\u989D\u4E0D\u5F97\u8D85\u8FC7");
		texts.put("INVALID_AMOUNT_MIN", "\u6700\u5C0F\u91D1\u989D\u5FC5\u987B\u5927\u4E8E  ");
		texts.put("INVALID_ATTACH_INFO", "\u9644\u52A0\u4FE1\u606F\u8FC7\u957F");
		texts.put("INVALID_NOTIFY_URL", "\u65E0\u6548\u7684\u901A\u77E5\u5730\u5740");
		texts.put("INVALID_USER_ID", "\u65E0\u6548\u7684\u7528\u6237ID");
		// This value starts with a leading space, unlike its neighbours. The space will show
		// wherever the text is displayed as it is.
		texts.put("INVALID_PAY_TYPE", " \u65E0\u6548\u7684\u652F\u4ED8\u65B9\u5F0F");
		texts.put("ORDER_NOT_EXISTS", "\u8BA2\u5355\u4E0D\u5B58\u5728");
		texts.put("INVALID_CHANNEL_ID", "\u65E0\u6548\u6E20\u9053\u7F16\u53F7");
		texts.put("INVALID_VERSION", "\u65E0\u6548\u7684\u7248\u672C\u53F7");
		texts.put("INVALID_MERCHANT", "\u65E0\u6548\u7684\u5546\u6237");
		texts.put("INVALID_COUNTRY_ID", "\u65E0\u6548\u7684\u56FD\u5BB6\u4EE3\u7801");
		texts.put("INVALID_CURRENCY_ID", "\u65E0\u6548\u7684\u5E01\u79CD\u4EE3\u7801");
	}
}
