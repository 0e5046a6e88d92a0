package com.brivovia.payment.ui.config;

/**
 * Layout of the SMS amount page (SMSPayMobileInputPage.json).
 */
public class SMSPayMobileInputPageConfig {

	public BaseWidgetCtrl pageRoot;
	public BaseWidgetCtrl withPriceHeader;
	public BaseWidgetCtrl withoutPriceHeader;
	public BaseWidgetCtrl sectionContainer;
	public BaseWidgetCtrl contentRoot;
	public BaseWidgetCtrl textTitle;
	public BaseWidgetCtrl textRate;
	public BaseWidgetCtrl btnSectionContainer;
	public BaseWidgetCtrl bottom;
	public BaseWidgetCtrl exitBtn;

	public static SMSPayMobileInputPageConfig prase(String json) {
		return BaseWidgetCtrl.fill(new SMSPayMobileInputPageConfig(), BaseWidgetCtrl.toJson(json));
	}
}
