package com.brivovia.payment.ui.config;

import org.json.JSONObject;

/**
 * Layout of the pay type menu page (PayMainPage.json).
 */
public class PayMainPageConfig {

	/**
	 * One row of the menu: the row's frame, the "hot" badge, the icon-label-arrow line, the label
	 * and the arrow.
	 */
	public static class PayTypeMenu {
		public BaseWidgetCtrl menuLayout;
		public BaseWidgetCtrl hotImg;
		public BaseWidgetCtrl itemLayout;
		public BaseWidgetCtrl itemText;
		public BaseWidgetCtrl rightArrow;
	}

	public BaseWidgetCtrl pageRoot;
	public BaseWidgetCtrl withPriceHeader;
	public BaseWidgetCtrl withoutPriceHeader;
	public PayTypeMenu payTypeMenu;

	public static PayMainPageConfig prase(String json) {
		JSONObject root = BaseWidgetCtrl.toJson(json);
		PayMainPageConfig config = BaseWidgetCtrl.fill(new PayMainPageConfig(), root);
		// fill sets only BaseWidgetCtrl fields, so the nested menu is filled here from the
		// "payTypeMenu" object. Its five widgets are keyed by their field names.
		config.payTypeMenu = BaseWidgetCtrl.fill(new PayTypeMenu(), root.optJSONObject("payTypeMenu"));
		return config;
	}
}
