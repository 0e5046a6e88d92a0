/*
 * Fills a static key-to-text map with the English display strings, the SDK's default language:
 * titles, payment menu names, progress and result pages, dialogs, notifications and the messages
 * shown for server statuses. The static initializer runs once, on first use of the class, and puts
 * each key a single time. ArabicStrings holds the same keys, so a text added here without its
 * counterpart there makes HashMap.get return null for that key in Arabic.
 */
package com.brivovia.payment.lib.text;

import java.util.HashMap;

/**
 * Payment SDK UI texts (English), the default language.
 * texts keeps every display string by key; the keys are those of PayStrings.
 */
public class DefaultStrings {
	/**
	 * A plain HashMap with no synchronization. It is written only in the static block here, and
	 * any later write by other code would change that text on every screen.
	 */
	public static HashMap<String,String> texts=new HashMap<String,String>();

	static {
		//sdk title bar content
		texts.put("title", "Payment");
		// sdkFrameTitle and payMainPageTitle below repeat the text of title under their own keys,
		// so each can change on its own.
		texts.put("subTitle", "Payment SDK");
		
		texts.put("sdkFrameTitle", "Payment");
		texts.put("sdkFrameFooter", "Secure payment");
		
		texts.put("creditCardPayTitleTxt", "Bank Card Payment");
		texts.put("amountInputTitleTxt", "Please enter the amount");
		texts.put("chooseAmountTitle", "Please choose the amount");
		texts.put("buyBtnTxt", "Buy");
		texts.put("googleWalletTitleTxt", "Google Wallet");
		
		
		//main page content
		texts.put("payMainPageTitle", "Payment");
		
		texts.put("menuPhoneNoTxt", "Mobile Payment");
		// Menu labels for the pay types. OneCard, Paytm and CashU below are brand names and stay
		// as they are.
		texts.put("menuCreditCardPayTxt", "Credit Card");
		texts.put("menuDebitCardTxt", "Debit Card");
		texts.put("menuGoogleWalletPayTxt", "Google Wallet");
		texts.put("menuBrivoViaTestPayTxt", "Test");
		texts.put("menuNetBankTxt", "Net Banking");
		texts.put("menuOneCardTxt", "OneCard");
		texts.put("menuPayTMTxt", "Paytm");
		texts.put("menuCashUTxt", "CashU");
		
		texts.put("initSDK", "Initializing...");
		texts.put("loadWeb", "Loading...");
		
		//payin progress content
		texts.put("payProgressPageTitle", "Payment");
		texts.put("enquiryBtnTxt", "Check Result");
		texts.put("backToGameBtnTxt", "Back to Game");
		// Keeps a trailing space after carrier.
		texts.put("progressContentTips", "Please wait for the payment result. The result depends on your phone account balance and your carrier ");
		
		//Product PAGE:
		texts.put("productListPageTitleTxt", "Product List");
		
		//mobile payment sms
		texts.put("mobilePaymentPageTitleTxt", "Mobile Payment");
		texts.put("phoneNumInputTitle", "Phone number:");
		// These three prompts end in two spaces; the value follows them.
		texts.put("msgSendTips", "Please send:  ");
		texts.put("msgToTips", "To:  ");
		texts.put("msgfromTips", "Phone number:  ");
		texts.put("sendForMeBtnTxt", "Resend");
		// Reuses the wording of backToGameBtnTxt.
		texts.put("hadSentbtnTxt", "Back to Game");
		texts.put("mobileInputHint", "Please enter your phone number...");
		texts.put("orderInputHint", "Order amount");
		
		
		//dialog
		texts.put("dialogTitle", "Exit");
		texts.put("dialogTips1", "You have not completed the payment.");
		texts.put("dialogTips2", "Are you sure you want to exit?");
		// The cancel key holds No and the continue key holds Yes: the buttons answer dialogTips2,
		// so No keeps the user in the payment.
		texts.put("dialogCancelBtnTxt", "No");
		texts.put("dialogContinueBtnTxt", "Yes");
		texts.put("countryBar", "Confirm Region");
		texts.put("countryTitle", "Please set your current region:");
		texts.put("countrySure", "Confirm");
		texts.put("tips", "Notice");
		texts.put("countrySettingTips", "Please set your region");
		// Misspelled keys such as orderCreatintgTips and noAvalilalblePayType must be looked up
		// exactly as written.
		texts.put("orderCreatintgTips", "Processing, please wait...");
		texts.put("orderCreatintgFailTips", "Failed to create the order, please try again later.");
		texts.put("amountSelectTips", "Please choose the amount!");
		// Keys are case-sensitive; this one starts with a capital O.
		texts.put("OkBtnTxt", "OK");
		texts.put("selectCountryDialogTitle", "Confirm");
		texts.put("selectCountryDialogTips", "Please select your region");
		texts.put("selectCountryDialogHint", "Please select");
		texts.put("selectCountryDialogOkTxt", "Done");
		texts.put("smsOrderCreateDialogTitle", "Attention");
		texts.put("smsOrderCreateDialogTips", "The system will send an SMS to your carrier to complete the payment. Continue?");
		texts.put("dialogContinuePayBtnTxt", "Continue");
		texts.put("progressDialogTxt", "Please wait");
		texts.put("smsSendFailTips", "Failed to send the SMS!");
		
		//Temple
		texts.put("templeRun", "Temple Run");
		texts.put("chooseItemTxt", "Please choose an item:");
		
		//succeed
		// Read as paid1 + paid2 + item + paid3; paid2 opens the bracket that paid3 closes.
		texts.put("paid1", "You have successfully paid");
		// The leading space separates this from paid1: paid1 + paid2 + item + paid3 gives "You
		// have successfully paid for (item). Please continue your game."
		texts.put("paid2"," for (");
		texts.put("paid3", "). Please continue your game.");
		
		
		//final result
		texts.put("paySuccess", "Payment Successful");
		texts.put("payFail", "Payment Failed");
		texts.put("payError", "Error");
		texts.put("failTitle", "Reason for failure:");
		// failTips1 to failTips3 form a numbered list with two spaces after each number;
		// failTips21 is another text for the second item.
		texts.put("failTips1", "1.  Insufficient balance");
		texts.put("failTips2", "2.  The carrier rejected the order");
		texts.put("failTips3", "3.  Network error");
		texts.put("failTips4", "Please try again later");
		texts.put("failTips21","2.  Transaction error");
		
		texts.put("failPageTips1","Sorry, a system error occurred.");
		texts.put("failPageTips2","Please return to the game and try again later.");
		
		// One sentence split in two; footerTips2 may be shown on its own.
		texts.put("footerTips1", "If you have any questions about the payment, please ");
		texts.put("footerTips2", "contact us.");
		
		//notification
		texts.put("notificationTickerTxt", "Notification");
		texts.put("notificationTitle", "Payment Result");
		texts.put("notificationSuccessContent", "Payment successful");
		texts.put("notificationFailContent", "Payment failed!");
		texts.put("notificationErrorContent", "Failed to query the result!");
		
		//contact
		texts.put("contactTel","tel:10086");
		texts.put("progressText", "Processing...");
		texts.put("orderQuerying", "Querying the payment result");
		texts.put("orderQueryingToast", "Querying the payment result...");
		texts.put("moneyInvalidTips", "Please enter a valid price");
		texts.put("waitingTips", "Please wait");
		texts.put("sendSMSTitle", "Send SMS");
		texts.put("smsReSendTips", "Sending failed. Please resend or return to the game.");
		
		texts.put("noAvalilalblePayType", "No payment method available!");
		
		// quickDialogTips2 follows the currency directly, so it starts with a space.
		texts.put("quickDialogTips1", "You will pay");
		texts.put("quickDialogTips2", " to get");
		texts.put("quickDialogTips3", "Tap to go to the payment page...");
		// Opens the bracket that quickDialogTips5 closes.
		texts.put("quickDialogTips4", "You will buy game items (");
		// Holds only the closing bracket.
		texts.put("quickDialogTips5", ")");
		
		texts.put("paymentUnavailableTxt", "Sorry, no payment method is available");
		texts.put("paymentNoCompletedTxt", "Sorry, the payment could not be completed");
		texts.put("cancelPaymentTxt", "Are you sure you want to cancel the payment?");
		texts.put("txtYes", "Yes");
		texts.put("txtNo", "No");
		texts.put("quickConfirmDialogBtn", "Confirm");
		
		/* response status messages */
		texts.put("FAILURE", "Failure");
		texts.put("SUCCESSFUL", "Successful");
		texts.put("UNSUPPORT_ENCODING", "Wrong encoding");
		texts.put("NETWORK_ERROR", "Network error");
		texts.put("PARSE_DATA_ERROR", "Data parsing error");
		texts.put("SIGNATURE_ERROR", "Signature error");
		texts.put("VERIFY_ERROR", "Verification error");
		texts.put("UNSUPPORT_SIGNATURE_METHOD", "Unsupported signature method");
		
		// Each key matches the status name exactly.
		texts.put("AUTHORIZE_BODY_EMPTY", "Authorization body is empty");
		texts.put("AUTHORIZE_TYPE_EMPTY", "Authorization type is empty");
		texts.put("SERVER_SYSTEM_ERROR", "Server error");
		texts.put("SERVER_INVALID_REQUEST_IP", "Invalid request IP");
		texts.put("SERVER_INVALID_REQUEST_PARAM", "Invalid request parameters");
		texts.put("INVALID_APP_ID", "Invalid app ID");
		texts.put("INVALID_ORDER_ID", "Invalid order ID");
		texts.put("ORDER_EXISTS", "The order already exists");
		texts.put("UNSUPPORT_AMOUNT", "Unsupported amount");
		// The two amount texts are followed by the limit value.
		texts.put("INVALID_AMOUNT_MAX", "The maximum amount cannot exceed ");
		// Ends in two spaces, one more than INVALID_AMOUNT_MAX.
		texts.put("INVALID_AMOUNT_MIN", "The minimum amount must be greater than  ");
		texts.put("INVALID_ATTACH_INFO", "Additional information is too long");
		texts.put("INVALID_NOTIFY_URL", "Invalid notification URL");
		texts.put("INVALID_USER_ID", "Invalid user ID");
		// The leading space is kept as it stands.
		texts.put("INVALID_PAY_TYPE", " Invalid payment method");
		texts.put("ORDER_NOT_EXISTS", "The order does not exist");
		texts.put("INVALID_CHANNEL_ID", "Invalid channel ID");
		texts.put("INVALID_VERSION", "Invalid version number");
		texts.put("INVALID_MERCHANT", "Invalid merchant");
		texts.put("INVALID_COUNTRY_ID", "Invalid country code");
		texts.put("INVALID_CURRENCY_ID", "Invalid currency code");
	}
}
