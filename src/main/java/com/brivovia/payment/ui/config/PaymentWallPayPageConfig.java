/*
 * Widget settings of the payment wall amount page: prase parses the JSON text, then
 * BaseWidgetCtrl.fill sets each public BaseWidgetCtrl field from the object with the field's name.
 */
package com.brivovia.payment.ui.config;

/**
 * Layout of the payment wall amount page (PaymentWallPayPage.json).
 */
public class PaymentWallPayPageConfig {

	/**
	 * fill finds fields by reflection, so a renamed field loses its settings; a missing key leaves
	 * default settings, not null.
	 */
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

	public static PaymentWallPayPageConfig prase(String json) {
		return BaseWidgetCtrl.fill(new PaymentWallPayPageConfig(), BaseWidgetCtrl.toJson(json));
	}
}
