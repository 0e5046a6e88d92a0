package com.brivovia.payment.ui.page;

/**
 * Not final, so code must read MAIN_PAGE when it is needed rather than keep an earlier copy.
 */
public class PageConstants {

	/**
	 * The page the payment window starts on (10000 menu, 10001 product list, 10002 quick pay);
	 * back on it leaves the window. Set by IShareVarsOperater.setMainPageId.
	 */
	public static int MAIN_PAGE = 10000;
}
