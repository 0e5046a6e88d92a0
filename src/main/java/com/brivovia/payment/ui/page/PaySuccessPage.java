package com.brivovia.payment.ui.page;

import com.brivovia.payment.lib.globals.AppGlobals;
import com.brivovia.payment.sdk.Product;

/**
 * Shown after a completed purchase, which it reports to the game.
 */
public class PaySuccessPage extends ResultPage {

	public PaySuccessPage() {
		super("PaySuccessPage", 10007, "paySuccess", true);
	}

	@Override
	protected String getTips() {
		// The tip reads paid1 and paid2, then the name of the product stored under
		// PRODUCT_INFO_KEY, then paid3.
		Product product = (Product) getData().getSerializable(AppGlobals.PRODUCT_INFO_KEY);
		return getStringResource("paid1") + getStringResource("paid2") + product.getName()
				+ getStringResource("paid3");
	}
}
