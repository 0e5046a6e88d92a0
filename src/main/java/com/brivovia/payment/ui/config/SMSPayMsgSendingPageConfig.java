/*
 * Widget settings of the SMS resend page; BaseWidgetCtrl.fill sets each field from the JSON object
 * with the field's name, and a missing name gets default settings.
 */
package com.brivovia.payment.ui.config;

/**
 * Layout of the SMS resend page (SMSPayMsgSendingPage.json).
 */
public class SMSPayMsgSendingPageConfig {

	public BaseWidgetCtrl pageRoot;
	public BaseWidgetCtrl withIconHeader;
	public BaseWidgetCtrl contentRoot;
	public BaseWidgetCtrl tips;
	public BaseWidgetCtrl bottom;
	public BaseWidgetCtrl exitBtn;
	public BaseWidgetCtrl hadSentBtn;

	public static SMSPayMsgSendingPageConfig prase(String json) {
		return BaseWidgetCtrl.fill(new SMSPayMsgSendingPageConfig(), BaseWidgetCtrl.toJson(json));
	}
}
