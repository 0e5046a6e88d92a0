package com.brivovia.payment.ui.config;

/**
 * Layout of the SMS amount page (SMSPayMobileInputPage.json): the same widgets as the payment wall
 * amount page.
 */
public class SMSPayMobileInputPageConfig extends PaymentWallPayPageConfig {

	public static SMSPayMobileInputPageConfig prase(String json) {
		// getFields includes inherited public fields, so every widget of the parent page is
		// filled.
		return BaseWidgetCtrl.fill(new SMSPayMobileInputPageConfig(), BaseWidgetCtrl.toJson(json));
	}
}
