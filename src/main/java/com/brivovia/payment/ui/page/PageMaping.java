/*
 * Fixed table from page id to page class, filled once when the class loads; the ids agree with the
 * pageId the shown pages set, e.g. 10001 is ProductListPage.
 */
package com.brivovia.payment.ui.page;

import com.brivovia.payment.ui.BasePage;

import java.util.HashMap;

/**
 * Page id -> the page class PageController creates for it.
 */
public class PageMaping {

	/**
	 * Public and mutable: a put adds a page for a new id or replaces the class for an existing
	 * one.
	 */
	public static HashMap<Integer, Class<? extends BasePage>> map = new HashMap<Integer, Class<? extends BasePage>>();

	static {
		map.put(10000, PayMainPage.class);
		map.put(10001, ProductListPage.class);
		map.put(10002, PageQuickPayConfirm.class);
		map.put(10003, SMSPayProgressPage.class);
		map.put(10004, SMSPayMobileInputPage.class);
		map.put(10005, SMSPayMsgSendingPage.class);
		map.put(10006, PaymentWallPayPage.class);
		map.put(10007, PaySuccessPage.class);
		map.put(10008, PayFailPage.class);
		map.put(10009, PaymentWallWebPage.class);
	}
}
